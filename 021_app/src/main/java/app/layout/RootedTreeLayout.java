/*
 * Lays out a tree by placing its root node's box, then the nodes along the root's getNext chain
 * two at a time, adding their boxes to the root box and tracking the smallest and largest x. The
 * whole box is then aligned against the inherited trees, with the fixed ROOT alignment for the
 * layout root and the configurable rootAlignment otherwise, and given its extents. placeNodes then
 * builds a SubtreeTransform and applies mirror, rotate and swap steps chosen by the orientation
 * and the edge sorter's direction. Spacing, trees and layoutData come from the superclass.
 */
package app.layout;

import app.StraightEdgeSorter;
import app.geom.Vector3;
import app.tree.Tree;
import app.tree.TreeNode;

public class RootedTreeLayout extends AbstractTreeLayout {

    /**
     * Factor applied to the spacing when placing the side subtrees.
     */
    private double ratio = .33;
    /**
     * Used only for non-root trees, with half the spacing; setRootAlignment rejects null, so it is
     * never null.
     */
    private RootAlignment rootAlignment = RootAlignment.RIGHT;

    /**
     * Creates an instance
     */
    public RootedTreeLayout() {
        this(EdgeStyle.STRAIGHT_LINES);
    }

    public RootedTreeLayout(EdgeStyle style) {
        super(style);
    }

    /**
     * Returns 0 for every tree.
     */
    @Override
    protected byte getDepthLimit(Tree tree) {
        return 0;
    }

    /**
     * Builds the box from the root outward, then aligns it and sets its extents; placeNodes must
     * run last because it transforms the finished box.
     */
    @Override
    protected BoundingBox layoutTree(Tree tree, byte orientation) {
        BoundingBox treeBoundingBox = getBoundingBox(tree);
        // A childless tree skips pair placement and alignment and only gets its transform applied.
        if (tree.getChildCount() == 0) {
            placeNodes(tree, orientation, treeBoundingBox);
            return treeBoundingBox;
        }

        // start stays at the origin, while last is moved to each pair's anchor point and is read
        // before it is updated.
        Vector3 start = new Vector3(0.0);
        Vector3 last = new Vector3(0.0);
        Vector3 startRectCenter = new Vector3(start.getX());
        treeBoundingBox.moveTo(start, 0.0);
        treeBoundingBox.refresh();
        // Sentinels at the extreme values make the first min and max simply take the root box x.
        double treeMinXPos = Double.MAX_VALUE;
        double treeMaxXPos = -Double.MAX_VALUE;

        TreeNode parent = tree.getRoot();
        BoundingBox rootRect = createNodeBox(parent.getData());
        rootRect.updateBounds();
        rootRect.placeAt(start, spacing);
        rootRect.alignTo(last, spacing / 2.0);
        NodePlacement circleFaker = place(parent, rootRect);
        circleFaker.setRole(0);
        circleFaker.apply();
        treeMinXPos = Math.min(treeMinXPos, rootRect.getX());
        treeMaxXPos = Math.max(treeMaxXPos, rootRect.getX());
        // The largest y is taken from the root placement only; later placements never change it.
        double treeMaxYPos = circleFaker.getPosition().getY();
        rootRect.updateBounds();
        rootRect.setAnchor(last);
        rootRect.setOrigin(startRectCenter);
        // Supplies the right edge for the next pair's x position; it starts as the root box.
        BoundingBox childRect = rootRect;
        double sideSpacing = spacing * getRatio();

        // The following nodes are laid out two at a time
        for (TreeNode child = tree.getRoot(); child != null; ) {
            TreeNode grandChild = child.getNext();
            if (grandChild == null)
                break;
            TreeNode nextGrandChild = grandChild.getNext();
            BoundingBox childSubtree = createNodeBox(grandChild.getData());
            BoundingBox grandChildRect = null;
            if (nextGrandChild != null) {
                grandChildRect = createNodeBox(nextGrandChild.getData());
            }
            Vector3 newPos;
            if (grandChildRect != null) {
                grandChildRect.placeAt(start, spacing);
                // childRect cannot be null here, since it becomes null only when nextGrandChild
                // was null, which also ends the loop.
                newPos = new Vector3(Math.max(childRect.getRight(), grandChildRect.getRight()));
            } else {
                newPos = new Vector3(childRect.getRight());
            }
            // The first node of the pair goes to the right of the wider of the two boxes, using
            // the reduced side spacing.
            childSubtree.placeAt(newPos, sideSpacing);

            // The limit uses last from the previous pair: the smaller distance to corner 3 or to
            // the new anchor point, minus half the spacing.
            childSubtree.setLimit(Math.min(last.distance(childSubtree.getCorner(3)),
                    last.distance(new Vector3(start.getX(), newPos.getX(), childSubtree.getX()))) - spacing / 2.0);
            // last now becomes the anchor that this pair's boxes align to and keep.
            last.set(start.getX(), newPos.getX(), childSubtree.getX());
            if (grandChildRect != null) {
                grandChildRect.alignTo(last, spacing / 2.0);
                NodePlacement grandChildFaker = place(nextGrandChild, grandChildRect);
                grandChildFaker.setRole(0);
                grandChildFaker.apply();
                treeMinXPos = Math.min(treeMinXPos, grandChildRect.getX());
                treeMaxXPos = Math.max(treeMaxXPos, grandChildRect.getX());
                grandChildRect.updateBounds();
                grandChildRect.setAnchor(last);
                grandChildRect.setOrigin(startRectCenter);
                // The root box grows to cover each placed box, so its bounds span the whole chain.
                rootRect.add(grandChildRect);
            }
            circleFaker = place(grandChild, childSubtree);
            circleFaker.setRole(0);
            circleFaker.apply();
            treeMinXPos = Math.min(treeMinXPos, childSubtree.getX());
            treeMaxXPos = Math.max(treeMaxXPos, childSubtree.getX());
            childSubtree.updateBounds();
            childSubtree.setOrigin(startRectCenter);
            childSubtree.setAnchor(last);
            rootRect.add(childSubtree);
            // Jumping to the second node of the pair makes the next pass start after it.
            child = nextGrandChild;
            childRect = grandChildRect;
        }
        
        // The layout root uses the ROOT alignment with full spacing; subtrees use rootAlignment
        // with half.
        if (TreeUtil.isRoot(tree, layoutData)) {
        	RootAlignment.ROOT.align(treeBoundingBox, trees, spacing);
        } else {
        	rootAlignment.align(treeBoundingBox, trees, spacing / 2.0);
        }
        
        // Widens the tracked x range to the aligned box bounds; the y extent stays the root's.
        treeMinXPos = Math.min(treeMinXPos, treeBoundingBox.getMinX());
        treeMaxXPos = Math.max(treeMaxXPos, treeBoundingBox.getMaxX());
        treeBoundingBox.setExtents(new Vector3(treeMinXPos, treeMaxXPos, treeMaxYPos));
        treeBoundingBox.add(rootRect);


        placeNodes(tree, orientation, treeBoundingBox);
        return treeBoundingBox;
    }

    /**
     * Places the nodes of the tree.
     *
     * @param tree
     *        The tree to be placed.
     * @param orientation
     *        The tree's orientation
     * @param treeBoundingBox
     *        The bounding box of the whole tree
     */
    private void placeNodes(Tree tree, byte orientation, BoundingBox treeBoundingBox) {
        // The transform is created and bounds refreshed before the edge check, so a tree without
        // edges still gets refreshed bounds.
        SubtreeTransform updatedSubtrees = createTransform(tree, treeBoundingBox);
        treeBoundingBox.updateBounds();
        if (tree.getEdges() == null)
            return;
        StraightEdgeSorter edgeSorter = getEdgeSorter(tree);
        // An orientation outside 0 to 3 applies no transform and only reaches the final refresh.
        switch (orientation) {

            // For orientation 0, directions other than 2, 4 and 8 apply no step before
            // finishHorizontal.
            case 0:
                switch (edgeSorter.getDirection()) {
                    case 2:
                        updatedSubtrees.rotate(0, true);
                        updatedSubtrees.mirrorHorizontally(0, true);
                        break;
                    case 4:
                        updatedSubtrees.mirrorHorizontally(0, true);
                        break;
                    case 8:
                        updatedSubtrees.mirrorVertically(0, true);
                        break;
                }
                updatedSubtrees.finishHorizontal(1);
                break;
            // Every direction in orientation 1 ends with swapAxes, the default included.
            case 1:
                switch (edgeSorter.getDirection()) {
                    case 2:
                        updatedSubtrees.rotate(0, true);
                        updatedSubtrees.mirrorHorizontally(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        break;
                    case 4:
                        updatedSubtrees.mirrorHorizontally(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        break;
                    case 8:
                        updatedSubtrees.mirrorVertically(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        break;
                    default:
                        updatedSubtrees.swapAxes(0, true);
                        break;
                }
                updatedSubtrees.finishVertical(1);
                break;
            // Orientation 2 adds a second mirror with first argument 1 after the swap: horizontal
            // for directions 2 and 4, vertical for 8 and the default.
            case 2:
                switch (edgeSorter.getDirection()) {
                    case 2:
                        updatedSubtrees.rotate(0, true);
                        updatedSubtrees.mirrorHorizontally(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        updatedSubtrees.mirrorHorizontally(1, true);
                        break;
                    case 4:
                        updatedSubtrees.mirrorHorizontally(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        updatedSubtrees.mirrorHorizontally(1, true);
                        break;
                    case 8:
                        updatedSubtrees.mirrorVertically(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        updatedSubtrees.mirrorVertically(1, true);
                        break;
                    default:
                        updatedSubtrees.swapAxes(0, true);
                        updatedSubtrees.mirrorVertically(1, true);
                        break;
                }
                updatedSubtrees.finishSwap(1);
                break;
            // Orientation 3 treats direction 1 as a plain swap, while direction 8 falls to the
            // default of a vertical mirror plus swap.
            case 3:
                switch (edgeSorter.getDirection()) {
                    case 1:
                        updatedSubtrees.swapAxes(0, true);
                        break;
                    case 2:
                        updatedSubtrees.rotate(0, true);
                        updatedSubtrees.mirrorVertically(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        break;
                    case 4:
                        updatedSubtrees.mirrorHorizontally(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        break;
                    default:
                        updatedSubtrees.mirrorVertically(0, true);
                        updatedSubtrees.swapAxes(0, true);
                        break;
                }
                updatedSubtrees.finishRotation(1);
                break;
        }
        // Refreshes the bounds after the transform steps.
        treeBoundingBox.updateBounds();
    }

    /**
     * @return the RootAlignment
     */
    public RootAlignment getRootAlignment() {
        return rootAlignment;
    }

    /**
     * @param rootAlignment
     *        the RootAlignment to set
     */
    public void setRootAlignment(RootAlignment rootAlignment) {
        // Rejecting null lets layoutTree call align without a check.
        if (rootAlignment == null)
            throw new IllegalArgumentException("Root alignment must not be null!");
        this.rootAlignment = rootAlignment;
    }

    /**
     * @return the ratio
     */
    public double getRatio() {
        return ratio;
    }

    /**
     * @param ratio the ratio to set
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

}
