package app.layout;

import app.geom.Contour;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Placement;

/**
 * An
 * {@link AbstractTreeArranger} that places the subtrees of a node next to each other.
 *
 * <p>
 * The root alignment, the offset factor, the compact mode and the minimum
 * channel segment distance can be configured.
 * </p>
 */
public class TreeArranger extends AbstractTreeArranger {

    /**
     * The minimum vertical distance between channel segments.
     */
    private double channelSegmentDistance;

    /**
     * The alignment to use for the root nodes of the laid out subtrees.
     */
    private RootAlignment rootAlignment;

    /**
     * Determines whether to operate in "compact" mode.
     */
    private boolean compact;

    /**
     * The factor that controls the vertical offset of a subtree w.r.t. the level
     * in which the according root node is laid out.
     */
    private double offsetFactor;

    /**
     * Creates a new instance using default values for all options.
     *
     * @see #TreeArranger(NodeOrderPolicy, RootAlignment)
     */
    public TreeArranger() {
        this(NodeOrderPolicy.DEFAULT);
    }

    /**
     * Creates a new instance with the given subtree node order policy.
     * 
     * @param policy the node order policy to be used for rooted subtrees
     * @see #TreeArranger(NodeOrderPolicy, RootAlignment)
     */
    public TreeArranger(NodeOrderPolicy policy) {
        this(policy, RootAlignment.DEFAULT);
    }

    /**
     * Creates a new instance with the given subtree node order policy and the root alignment to use.
     * 
     * @param policy the node order policy to be used for rooted subtrees
     * @param rootAlignment the alignment to use for the root nodes of the laid out subtrees
     * @see #setRootAlignment
     */
    public TreeArranger(NodeOrderPolicy policy, RootAlignment rootAlignment) {
        super(policy);
        setRootAlignment(rootAlignment);
        // -1 lies outside the 0 to 1 range checked by isOffsetFactorValid, so a new instance
        // applies no root port offset until a factor in that range is set.
        this.offsetFactor = -1;
    }

    /**
     * Returns the minimum vertical distance between channels.
     *
     * @return the minimum distance between channel segments
     * @see #setChannelSegmentDistance(double)
     */
    public double getChannelSegmentDistance() {
        return channelSegmentDistance;
    }

    /**
     * Sets the minimum vertical distance between channels.
     *
     * @param minChannelSegmentDistance
     *            the minimum vertical distance between channel segments
     * @throws IllegalArgumentException
     *            if
     *            <code>minChannelSegmentDistance &lt; 0</code>
     * @see #getChannelSegmentDistance()
     */
    public void setChannelSegmentDistance(double minChannelSegmentDistance) {
        // Zero is accepted. It turns off the per-edge columns in layoutTree, because those need a
        // distance strictly greater than 0.
        if (minChannelSegmentDistance < 0) {
            throw new IllegalArgumentException(
                    "Minimum channel segment distance must not be negative.");
        }
        this.channelSegmentDistance = minChannelSegmentDistance;
    }

    /**
     * Returns the current root alignment.
     *
     * @return the root alignment
     */
    public RootAlignment getRootAlignment() {
        return rootAlignment;
    }

    /**
     * Sets the root alignment.
     *
     * <p>
     * Default value:
     * {@link RootAlignment#DEFAULT}
     * </p>
     *
     * @param rootAlignment
     *            the root alignment to use
     * @throws IllegalArgumentException
     *             if the given rootAlignment is <code>null</code>.
     * @see #getRootAlignment()
     */
    public void setRootAlignment(RootAlignment rootAlignment) {
        // Rejecting null here keeps the align call in layoutTree from failing on a missing
        // alignment.
        if (rootAlignment == null)
            throw new IllegalArgumentException("Root alignment must not be null!");
        this.rootAlignment = rootAlignment;
    }

    /**
     * Returns the offset factor that controls the vertical distance of a subtree w.r.t. its level in the layout.
     *
     * <p>
     * Default value:
     * <code>-1</code>
     * </p>
     *
     * @return the offset factor
     * @see #setOffsetFactor(double)
     */
    public double getOffsetFactor() {
        return offsetFactor;
    }

    /**
     * Sets the offset factor that controls the vertical distance of a subtree w.r.t. its level in the layout.
     *
     * <p>
     * Only values from <code>0</code> to <code>1</code> are applied; any other value, such as the default
     * <code>-1</code>, disables the offset.
     * </p>
     *
     * @param offsetFactor
     *            the offset factor
     * @see #getOffsetFactor()
     */
    public void setOffsetFactor(double offsetFactor) {
        this.offsetFactor = offsetFactor;
    }

    protected byte getDefaultAlignment(Node graph) {
        return 0;
    }

    /**
     * Checks whether the tree layout should be done in compact mode.
     * 
     * @return true if compact mode is used
     */
    public boolean isCompact() {
        return compact;
    }

    /**
     * Sets whether the tree layout should be generated in "compact" mode.
     * 
     * <p>
     * Default value:
     * <code>false</code>
     * </p>
     * 
     * @param compact true if compact mode should be used
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Computes the layout for a rooted subtree of the given graph.
     * 
     * @param subtreeRoot {@link Node root} of a rooted subtree of the graph to which this layout is applied
     * @param arrangeId the current arrangement ID
     * @return the shape of the laid out subtree
     */
    protected SubtreeShape layoutTree(Node subtreeRoot, byte arrangeId) {
        int FLOW = AbstractTreeArranger.controlFlag;
        SubtreeShape subtree = createNodeShape(subtreeRoot);

        // simple case: one node
        if (subtreeRoot.outDegree() == 0) {
            // A leaf has no channels or edges to route. Only the alignment is applied, so its
            // shape is never shifted.
            applyAlignment(subtreeRoot, arrangeId, subtree);
            return subtree;
        }

        // This lifts the shape by the root height. Compact mode lifts it by one extra spacing,
        // e.g. root height 30 and spacing 10 give -40 instead of -30.
        if (this.compact)
            subtree.shift(-subtree.getRootHeight() - spacing);
        else
            subtree.shift(-subtree.getRootHeight());

        // set offset of the root at 0
        double rootLevelOffset = 0;

        // Finds the largest distance from a child's origin to the point its root port picks by the
        // factor. For example, port offset 5, size 20 and factor 0.5 give 15, and origin 0 gives
        // 15. It starts at 0, so it is never negative and stays 0 without a valid factor.
        if (isOffsetFactorValid()) {
            // determine the max offset for the sub-trees
            for (NodeCursor cursor = subtreeRoot.children(); cursor.ok(); cursor.next()) {
                Node current = cursor.node();
                SubtreeShape childBox = new SubtreeShape(layoutContext,
                        (SubtreeState) subtreeStates.get(current));
                RootPort rootPort = childBox.getRootPort(); // root port of current subtree
                double diff = Math.abs((rootPort.getOffset() + offsetFactor * rootPort.getSize()) - childBox.getOrigin());
                rootLevelOffset = Math.max(rootLevelOffset, diff);
                if (FLOW != 0) break;
            }
        }

        // The root contour sits this far below the root so that even the most offset child port
        // clears it by spacing.
        double channelDist = rootLevelOffset + spacing;

        // determine contour for root box
        Contour rootContour = new Contour(
                -Double.MAX_VALUE, Double.MAX_VALUE, channelDist);

        SubtreeShape leftBox = null;
        SubtreeShape rightBox = null;
        Contour channelContour = null;

        // iterate over the subtrees
        for (EdgeCursor cursor = subtreeRoot.outEdges(); cursor
                .ok(); cursor.next()) {

            // get the shape of the child's subtree
            rightBox = getSubtreeShape(cursor.edge()
                    .target());

            // remember the first subtree box
            if (leftBox == null)
                leftBox = rightBox;

            // Unlike the absolute value used above, this keeps its sign, so a port point before
            // the origin moves the subtree the other way.
            double rootOffset = 0.0;
            if (isOffsetFactorValid()) {
                RootPort rootPort = rightBox.getRootPort();
                rootOffset = (rootPort.getOffset() - rightBox
                        .getOrigin()) + offsetFactor
                        * rootPort.getSize();
            }

            // The subtree is placed against the root contour, shifted so the chosen port point
            // lines up instead of its origin.
            rightBox.placeAgainst(rootContour, -rootOffset);

            // The bottom is read before pushing, so the channel segment of this subtree keeps its
            // pre-push level.
            double bottomY = rightBox.getBottom();

            // create channel contour for this tree
            rightBox.getContour(3).addSegment(0,
                    bottomY, rightBox.getExtent());
            // The first subtree's contour becomes the shared channel contour. Each later subtree
            // is merged into it.
            if (channelContour == null)
                channelContour = rightBox.getContour(1);

            // Inflating a copy leaves the shared channel contour at its real size for the merge
            // below.
            Contour scratchC = channelContour.copy(false, false);

            // inflate by the spacing
            scratchC.inflate(spacing, spacing, true);

            rightBox.pushAway(scratchC, spacing);
            // The merge comes after the push, so the next subtree is checked against this one's
            // final position.
            channelContour.mergeSegment(0, bottomY,
                    rightBox.getExtent());

            rightBox.joinContour(channelContour);
            rightBox.update();

            if (FLOW != 0) break;
        }

        // determine the correct distance from the root node to the first
        // bends/crossing
        double rootOffset = 0.0;

        // The alternate alignment overrides the configured root alignment for such roots.
        if (LayoutUtil.needsAlternateAlignment(subtreeRoot, layoutGraph)) {
            RootAlignment.ALTERNATE.align(subtree, layoutStyle, spacing);
        } else {
            rootAlignment.align(subtree, layoutStyle, spacing);
        }
        subtree.update();

        // edges are distributed over columns only in compact mode with a positive channel distance
        boolean isLeftRoot = (channelSegmentDistance > 0) && compact;

        // columns counts edges whose target lies beyond its subtree's extent, and columnsIn counts
        // the rest. Their sum is the out-degree, at least 1 here, so the max below is at least 1.
        int columns = countOverflowingEdges(subtreeRoot);
        int columnsIn = subtreeRoot.outDegree() - columns;

        if (isLeftRoot) {
            // For example, 3 overflowing and 2 inner edges with distance 5 give (3-1)*5 = 10. The
            // subtree is lifted by 10, and the contour level becomes -10.
            rootOffset = (Math.max(columnsIn, columns) - 1)
                    * channelSegmentDistance;

            subtree.shift(-rootOffset);
            subtree.update();

            rootContour.reset(-Double.MAX_VALUE, Double.MAX_VALUE,
                    -rootOffset);
        } else {
            // Without columns, every edge leaves the root at level 0.
            rootOffset = 0.0;

            rootContour.reset(-Double.MAX_VALUE, Double.MAX_VALUE,
                    rootOffset);
        }

        // set initial vertical position of the root node box
        Bend rootBoxPos;
        // In compact mode the shared bend is at the contour level. Otherwise it sits half the
        // subtree bounds' height above it.
        if (compact) {
            rootBoxPos = new Bend(
                    new Point(0, rootContour.getLevel()
                            - 0));
        } else {
            rootBoxPos = new Bend(
                    new Point(
                            0,
                            rootContour.getLevel()
                                    - subtree
                                            .getBounds()
                                            .getHeight()
                                            / 2.0));
        }

        // h is -rootOffset in column mode and 0 otherwise. All column rows are measured from it.
        double h = rootContour.getLevel();

        // determine column position of the edges
        int outIndex = 0;
        int inIndex = 0;

        for (EdgeCursor ec = subtreeRoot.outEdges(); ec
                .ok(); ec.next()) {

            Edge edge = ec.edge();
            final EdgeRoute edgeBox = createEdgeRoute(edge,
                    getSubtreeShape(edge.target()));
            if (FLOW != 0) break;

            // Overflowing edges take rows h, h+d, h+2d in cursor order. Inner edges fill rows in
            // reverse, e.g. with columnsIn 3 they get 2d, d, 0. Without columns, every edge reuses
            // the single rootBoxPos bend.
            if (isLeftRoot && isOutsideBound(edge)) {
                edgeBox.addBend(new Bend(
                        new Point(0, h + (outIndex * channelSegmentDistance))));
                outIndex++;
            } else {
                if (isLeftRoot == false) {
                    edgeBox.addBend(rootBoxPos);
                } else {
                    inIndex++;
                    edgeBox
                            .addBend(new Bend(
                                    new Point(
                                            0,
                                            h
                                                    + ((columnsIn - inIndex) * channelSegmentDistance))));
                }
            }
            edgeBox.setSourceSide(1);
            edgeBox.setTargetSide(0);
            edgeBox.finish();

        }

        subtree.applyStyle(layoutStyle);

        // leftBox is null only if no child was visited. The outer contour spans the subtree and
        // the first and last child extents, at the first child's bottom.
        if (leftBox != null)
            subtree.setOuterContour(new Contour(Math.min(subtree.getMin(), leftBox.getExtent()),
                    Math.max(subtree.getMax(), rightBox.getExtent()),
                    leftBox.getBottom()));

        // Alignment runs last, after the shape, contours and edge routes are final.
        applyAlignment(subtreeRoot, arrangeId, subtree);
        return subtree;
    }

    /**
     * Checks whether the target location of the given edge lies beyond the
     * extent of the target's subtree shape.
     * @param edge the edge to check
     * @return <code>true</code> or <code>false</code>
     */
    private boolean isOutsideBound(Edge edge) {
        SubtreeShape source = getSubtreeShape(edge.target());
        double yDiff = layoutGraph.getTargetLocation(edge).getY();

        // The y of the edge's target location is compared with the extent of the target's shape.
        // Equal values count as inside.
        return yDiff > source.getExtent();
    }

    private int countOverflowingEdges(Node root) {
        int FLOW = AbstractTreeArranger.controlFlag;
        int edgeCount = 0;
        for (EdgeCursor ec = root.outEdges(); ec
                .ok(); ec.next()) {
            if (isOutsideBound(ec.edge()))
                edgeCount++;

            if (FLOW != 0) break;
        }
        return edgeCount;
    }

    private boolean isOffsetFactorValid() {
        // Both bounds are inclusive. NaN fails both tests and disables the offset.
        return (offsetFactor >= 0) && (offsetFactor <= 1);
    }

    /**
     * Applies the root alignment to the given box.
     * 
     * @param root
     *            {@link Node root} of a rooted subtree of the graph to which this layout is applied
     * @param arrangeId
     *            the root/arrangement ID
     * @param rootBox
     *            the box of the tree rooted at root
     */

    private void applyAlignment(Node root, byte arrangeId,
            SubtreeShape rootBox) {

        // abort processing if the node has no parent
        if (root.getParent() == null)
            return;

        Placement rap = getPlacement(root);
        AlignmentParameters boxParameters = getAlignmentParameters(root, rootBox);

        // In cases 1 and 2 every mode, including unlisted ones, sets a flag on axis 1. In cases 0
        // and 3 unlisted modes set only the anchor. An id outside 0 to 3 sets nothing.
        switch (arrangeId) {
        case 0:
            switch (rap.getMode()) {
            case 2:
                boxParameters.setLeading(0, true);
                boxParameters.setTrailing(0, true);
                break;
            case 4:
                boxParameters.setCentered(0, true);
                break;
            case 8:
                boxParameters.setTrailing(0, true);
                break;
            }
            boxParameters.anchorAbove(1);
            break;

        case 1:
            switch (rap.getMode()) {
            case 2:
                boxParameters.setLeading(0, true);
                boxParameters.setTrailing(0, true);
                boxParameters.setInverted(1, true);
                break;
            case 4:
                boxParameters.setCentered(0, true);
                boxParameters.setInverted(1, true);
                break;
            case 8:
                boxParameters.setTrailing(0, true);
                boxParameters.setInverted(1, true);
                break;
            default:
                boxParameters.setInverted(1, true);
                break;
            }
            boxParameters.anchorLeft(1);
            break;

        case 2:
            switch (rap.getMode()) {
            case 1:
                boxParameters.setInverted(0, true);
                boxParameters.setTrailing(1, true);
                break;
            case 2:
                boxParameters.setLeading(0, true);
                boxParameters.setTrailing(1, true);
                break;
            case 4:
                boxParameters.setCentered(0, true);
                boxParameters.setInverted(0, true);
                boxParameters.setTrailing(1, true);
                break;
            default:
                boxParameters.setTrailing(1, true);
                break;
            }
            boxParameters.anchorRight(1);
            break;

        case 3:
            switch (rap.getMode()) {
            case 1:
                boxParameters.setInverted(0, true);
                break;
            case 2:
                boxParameters.setLeading(0, true);
                break;
            case 4:
                boxParameters.setCentered(0, true);
                boxParameters.setInverted(1, true);
                break;
            }
            boxParameters.anchorBelow(1);
            break;
        }

        // This runs for every arrangeId, including ids that set no flags.
        rootBox.commit();
    }
}
