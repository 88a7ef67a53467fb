package layout.partition;

import geom.BorderLine;
import geom.LabelBox;
import geom.Point;
import geom.Rectangle;
import graph.DataProvider;
import graph.Edge;
import graph.EdgeCursor;
import graph.EdgeMap;
import graph.Node;
import graph.NodeMap;
import layout.Direction;
import layout.LabelKeys;
import layout.LabelLayout;
import layout.LabelPlacement;
import layout.LayoutGraph;
import layout.NodeInsets;
import layout.NodeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Places the edge labels that belong to a partition node along the borders
 * of that node and adds label and group bounds to its layout.
 */
class PartitionPlacer {
    private static final int PLACEMENT_NONE = 0;
    private static final int PLACEMENT_LEFT = 1;
    private static final int PLACEMENT_RIGHT = 2;
    private static final int PLACEMENT_CENTER = 3;
    private static final int PLACEMENT_TOP = 4;

    private static final int ORIENT_HORIZONTAL = 1;
    private static final int ORIENT_VERTICAL = 2;
    private static final int ORIENT_FLOW = 3;

    private final Node partitionNode;
    private final LayoutGraph graph;
    private final DataProvider nodeToGroup;
    private final EdgeMap edgeNodes;

    /**
     * Creates a new placer object for the given node, graph and mappings.
     */
    PartitionPlacer(Node partition, LayoutGraph g, DataProvider ntg, EdgeMap enm) {
        partitionNode = partition;
        graph = g;
        nodeToGroup = ntg;
        edgeNodes = enm;
    }

    /** Places the edge labels that belong to the partition node. */
    void place(CellLayout lay, PartitionContext ctx,
                       List childrenOut, List childrenIn) {
        // Check if we really have something to do
        DataProvider eDataProvider = graph.getDataProvider(LabelKeys.EDGE_LABEL_KEY);
        // Without label data, or for an isolated node, there is nothing to place.
        if (eDataProvider == null || partitionNode.degree() == 0) return;

        // Place the labels of the edge this node stands for
        if (isGroupNode()) {
            // A node standing for an edge handles only that edge's labels and skips its own in and
            // out edges.
            placeGroups(lay, eDataProvider, ctx);
            return;
        }

        // Place the labels of the outgoing edges
        if (partitionNode.outDegree() > 0)
            placeChildren(lay, eDataProvider, childrenOut, childrenIn, ctx, true);

        // Place the labels of the incoming edges
        if (partitionNode.inDegree() > 0)
            placeChildren(lay, eDataProvider, childrenOut, childrenIn, ctx, false);
    }

    private boolean isGroupNode() {
        return nodeToGroup.get(partitionNode) instanceof EdgeProxy;
    }

    /** Places the labels of the edge the current partition node stands for. */
    private void placeGroups(CellLayout lay, DataProvider eDataProvider, PartitionContext ctx) {
        Edge group = ((EdgeProxy) nodeToGroup.get(partitionNode)).getEdge();
        Map label2Node = new HashMap();
        List vSize = new ArrayList();
        LabelLayout[] labels = (LabelLayout[]) eDataProvider.get(group);
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                LabelLayout label = labels[i];
                LabelBox vs = label.getBox();

                // Initialize the label geometry
                ctx.getLabelInitializer().initialize(graph, label, Direction.WEST);

                // Check if we should place this label
                LabelPlacement end = label.getPlacement();
                // Only floating labels with a positive size are placed. Each anchors at the node
                // center and is later centered vertically on it.
                if (end.isFloating() && vs.getWidth() > 0.0 && vs.getHeight() > 0.0) {
                    vSize.add(label);
                    label2Node.put(label, graph.getCenter(partitionNode));
                }
            }
        }
        if (!vSize.isEmpty())
            arrange(lay, vSize, label2Node, ORIENT_VERTICAL, ctx);
    }

    /** Places the labels of the outgoing or the incoming edges. */
    private void placeChildren(CellLayout lay,
                                       DataProvider eDataProvider,
                                       List vScoped, List vRestricted,
                                       PartitionContext ctx,
                                       boolean vSize) {
        Map port2Node = new HashMap();
        List vAxis = new ArrayList();
        // vSize true means outgoing: childrenOut, out-degree, source ports, last-segment length
        // and flow orientation. False picks the incoming counterparts.
        List vUnknown = vSize ? vScoped : vRestricted;
        double vListOffset = vSize ? (double) partitionNode.outDegree() : (double) partitionNode.inDegree();
        // Port order is used only when enabled, when the list is given and when at least two edges
        // run that way. Otherwise the edges' own order is used.
        boolean edge = ctx.isSortByPorts(partitionNode) && vUnknown != null && vListOffset > 1;

        // Now decide how to order the incoming or outgoing ports
        if (edge) {
            NodeMap vCond = ctx.getProxyMap();
            for (Iterator cannot = vUnknown.iterator(); cannot.hasNext(); ) {
                PortEdge ewd = (PortEdge) cannot.next();
                Edge group = ewd.getEdge();
                // Labels come from the edge the opposite node stands for when the proxy map holds
                // one for it.
                Node q = vSize ? group.target() : group.source();

                // Use the edge the opposite node stands for, if any
                if (vCond.get(q) instanceof EdgeProxy)
                    group = ((EdgeProxy) vCond.get(q)).getEdge();
                LabelLayout[] bs = (LabelLayout[]) eDataProvider.get(group);
                if (bs != null) {
                    for (int s = 0; s < bs.length; s++) {
                        LabelLayout t = bs[s];
                        LabelBox vs = t.getBox();

                        // Initialize the label geometry
                        ctx.getLabelInitializer().initialize(graph, t, Direction.WEST);

                        // Check if we should place this label
                        LabelPlacement p2 = t.getPlacement();
                        if (!isEligible(vs, p2, group, vSize))
                            continue;
                        vAxis.add(t);
                        Point a;
                        if (vSize) { // Use source port
                            a = portOf(group, true);
                        } else // Use target port
                            a = portOf(group, false);
                        Point c = ewd.getPortLocation();
                        MinimumSegmentLengths lengths = ctx.getSegmentLengths(group);
                        // Outgoing labels keep the last-segment minimum from the node, incoming
                        // ones the first-segment minimum.
                        double yOffset = vSize ? lengths.getMinimumLastSegmentLength() : lengths.getMinimumFirstSegmentLength();
                        NodeLayout nb = graph.getLayout(partitionNode);

                        // Port lies on the left of the given location
                        if (a.getX() > c.getX()) {
                            // The anchor is pushed at least the segment minimum beyond the node's
                            // left border. Node x 50, minimum 15 and location 40 give min(35, 40)
                            // = 35.
                            double minX = c.getX();
                            minX = Math.min(nb.getX() - yOffset, minX);
                            c = new Point(minX, c.getY());
                            port2Node.put(t, c);
                            continue;
                        }

                        // Port lies on the right of the given location
                        if (a.getX() < c.getX()) {
                            // Mirror case on the right: node x 50, width 30, minimum 15 and
                            // location 90 give max(95, 90) = 95. Equal x keeps the location.
                            double maxx = c.getX();
                            maxx = Math.max(nb.getX() + nb.getWidth() + yOffset, maxx);
                            c = new Point(maxx, c.getY());
                            port2Node.put(t, c);
                        } else
                            port2Node.put(t, c);
                    }
                }
            }
        } else { // Place in the order of the edges
            for (EdgeCursor cursor2 = cursorFor(vSize); cursor2.ok(); cursor2.next()) {
                Edge group = cursor2.edge();
                LabelLayout[] bs = (LabelLayout[]) eDataProvider.get(group);
                if (bs != null) {
                    for (int s = 0; s < bs.length; s++) {
                        LabelLayout t = bs[s];
                        LabelBox vs = t.getBox();

                        // Initialize the label geometry
                        ctx.getLabelInitializer().initialize(graph, t, Direction.WEST);

                        // Check if we should place this label
                        LabelPlacement p = t.getPlacement();
                        if (!isEligible(vs, p, group, vSize))
                            continue;
                        vAxis.add(t);
                        port2Node.put(t, portOf(group, vSize));
                    }
                }
            }
        }

        // Arrange the collected labels
        if (!vAxis.isEmpty())
            arrange(lay, vAxis, port2Node,
                            (vSize ? ORIENT_FLOW : ORIENT_HORIZONTAL), ctx);
    }

    /**
     * Returns true if the given label is eligible for placement on the node
     * border.
     */
    private boolean isEligible(LabelBox vs, LabelPlacement node, Edge link,
                                       boolean edge) {
        // The tests are negated so NaN sizes are rejected too. Outgoing labels must be
        // source-anchored. Incoming ones must be target-anchored, or floating unless the edge maps
        // to a forward DirectedEdgePair.
        if (!(vs.getWidth() > 0.0) || !(vs.getHeight() > 0.0))
            return false;
        if (edge)
            return node.isSourceAnchored();
        Object centerRelative = edgeNodes.get(link);
        boolean nonFractional = !(centerRelative instanceof DirectedEdgePair) ||
                !((DirectedEdgePair) centerRelative).isForward();
        return (node.isTargetAnchored() || (nonFractional && node.isFloating()));
    }

    /** Returns the outgoing or incoming edges of the partition node. */
    private EdgeCursor cursorFor(boolean vSize) {
        return vSize ? partitionNode.outEdges() :
                partitionNode.inEdges();
    }

    /**
     * Returns the source or the target port of the given edge.
     */
    private Point portOf(Edge link, boolean vSize) {
        return vSize ? graph.getSourcePointAbs(link) : graph.getTargetPointAbs(link);
    }

    /**
     * Arranges the given labels next to each other along the given axis.
     */
    private void arrange(CellLayout lay, List vVar, Map node2Port,
                                 int axis, PartitionContext ctx) {
        NodeLayout nb = graph.getLayout(partitionNode);
        // This is fixed to WEST, so sideOf can only yield TOP, CENTER or RIGHT here. Its NONE and
        // LEFT branches need NORTH or SOUTH.
        Direction placement = Direction.WEST;

        // Sort the labels
        Collections.sort(vVar, new LabelComparator(null));
        // Sorting comes first because each label's shift depends on the labels placed before it.
        // Horizontal and vertical stack from the lower bound and grow the max border. Flow stacks
        // from the upper bound and grows the min border.
        boolean prim = (axis == ORIENT_HORIZONTAL ||
                axis == ORIENT_VERTICAL);
        double vLeftEdge = Double.MAX_VALUE;
        double vRightEdge = -Double.MAX_VALUE;
        BorderLine padding;
        if (prim) {
            padding = new BorderLine(-Double.MAX_VALUE, Double.MAX_VALUE, lay.getLowerBound());
            vLeftEdge = lay.getLowerBound();
        } else {
            padding = new BorderLine(-Double.MAX_VALUE, Double.MAX_VALUE, lay.getUpperBound());
            vRightEdge = lay.getUpperBound();
        }
        // This gap is kept between a label and the border line built so far.
        double minimumSegmentLength = ctx.getSpacing();
        LabelPlacement terminus = null;
        for (Iterator iterator = vVar.iterator(); iterator.hasNext(); ) {
            LabelLayout mdnElement = (LabelLayout) iterator.next();
            Point m = (Point) node2Port.get(mdnElement);
            double minX = m.getX();
            LabelPlacement node = mdnElement.getPlacement();

            // Start a new border line when the side changes
            if (terminus != null && terminus.getSide() != node.getSide()) {
                // On a side change the border is flattened to one unbounded segment at the extreme
                // reached so far.
                if (prim)
                    padding.setValues(-Double.MAX_VALUE, Double.MAX_VALUE, padding.getMaxValue());
                else
                    padding.setValues(-Double.MAX_VALUE, Double.MAX_VALUE, padding.getMinValue());
            }
            terminus = node;
            // Negative distances count as zero.
            double distance = Math.max(0.0, node.getDistance());
            int side = sideOf(mdnElement, placement);
            double width = mdnElement.getWidth();
            // The x position depends on the side. With the port at 100, width 20 and distance 5,
            // CENTER gives 75 (left of the port), RIGHT gives 105, and anything else gives 90
            // (centered).
            if (side == PLACEMENT_CENTER)
                mdnElement.setLocation(minX - width - distance, mdnElement.getY());
            else
            if (side == PLACEMENT_RIGHT)
                mdnElement.setLocation(minX + distance, mdnElement.getY());
            else
                mdnElement.setLocation(minX - width * 0.5, mdnElement.getY());
            // Only y is adjusted for overlap; x stays where the side rule put it.
            double errorDelta;
            LabelBox b = mdnElement.getBox();
            if (prim) // Avoid overlapping
                errorDelta = -padding.getDistanceTo(BorderLines.createMinBorder(b))
                                     + minimumSegmentLength;
            else // Avoid overlapping
                errorDelta = BorderLines.createMaxBorder(b).getDistanceTo(padding)
                                     - minimumSegmentLength;

            // Shift in the y direction
            mdnElement.setLocation(mdnElement.getX(), mdnElement.getY() + errorDelta);

            // Update the border line
            if (prim) {
                // The tracked edge feeds the vertical centering below.
                padding.mergeMax(BorderLines.createMaxBorder(b));
                vRightEdge = padding.getMaxValue();
            } else {
                padding.mergeMin(BorderLines.createMinBorder(b));
                vLeftEdge = padding.getMinValue();
            }
        }
        // Vertical only: the stack moves so its midpoint meets the node center. A range of 10 to
        // 50 with center 100 shifts by 70. Other axes keep their offset.
        double imageHeight = (axis == ORIENT_VERTICAL) ?
                                 (graph.getCenterY(partitionNode) - (vRightEdge + vLeftEdge) * 0.5) : 0.0;

        // Move the labels, add them to the layout and make them relative to the node
        for (Iterator iterator = vVar.iterator(); iterator.hasNext(); ) {
            LabelLayout f = (LabelLayout) iterator.next();
            // Order matters: shift first, then record the absolute box in the layout, then make
            // the label relative to the node's top-left corner.
            f.setLocation(f.getX(), f.getY() + imageHeight);
            lay.addBox(f.getBox());
            f.setLocation(f.getX() - nb.getX(),
                    f.getY() - nb.getY());
        }
    }

    /** Returns the side on which the given label should be placed. */
    private int sideOf(LabelLayout q, Direction rightSide) {
        LabelPlacement node = q.getPlacement();
        // Unconstrained labels always go on top, whatever the direction.
        if (node.isUnconstrained())
            return PLACEMENT_TOP;

        // left is true for NORTH/SOUTH and z for EAST/WEST. With WEST, right-hand directional
        // labels and left-hand parallel or antiparallel ones give CENTER.
        boolean left = (rightSide == Direction.NORTH ||
                rightSide == Direction.SOUTH);
        boolean z = (rightSide == Direction.EAST ||
                rightSide == Direction.WEST);
        if ((node.isDirectional() && rightSide == Direction.EAST && node.isLeft()) ||
            (node.isDirectional() && rightSide == Direction.WEST && node.isRight()) ||
            (node.isParallel() && z && node.isLeft()) ||
            (node.isAntiParallel() && z &&
            node.isLeft()))
            return PLACEMENT_CENTER;

        if ((node.isDirectional() && rightSide == Direction.EAST && node.isRight()) ||
            (node.isDirectional() && rightSide == Direction.WEST && node.isLeft()) ||
            (node.isParallel() && z && node.isRight()) ||
            (node.isAntiParallel() && z &&
            node.isRight()))
            return PLACEMENT_RIGHT;

        if ((node.isDirectional() && rightSide == Direction.NORTH && node.isRight()) ||
            (node.isDirectional() && rightSide == Direction.SOUTH && node.isLeft()) ||
            (node.isParallel() && left && node.isLeft()) ||
            (node.isAntiParallel() && left &&
            node.isRight()))
            return PLACEMENT_NONE;

        if ((node.isDirectional() && rightSide == Direction.NORTH && node.isLeft()) ||
            (node.isDirectional() && rightSide == Direction.SOUTH && node.isRight()) ||
            (node.isParallel() && left && node.isRight()) ||
            (node.isAntiParallel() && left &&
            node.isLeft()))
            return PLACEMENT_LEFT;

        return PLACEMENT_TOP;
    }

    /**
     * Adds the bounds of all labels of the current partition node.
     *
     * @param lay Layout result to add to
     */
    void addLabelBounds(CellLayout lay) {
        NodeLayout mainNodeBounds = graph.getLayout(partitionNode);

        DataProvider eDataProvider = graph.getDataProvider(LabelKeys.NODE_LABEL_KEY);
        if (eDataProvider != null) {
            // Get all labels of the partition node
            LabelLayout[] labels = (LabelLayout[]) eDataProvider.get(partitionNode);
            if (labels != null) {
                // Node label boxes are taken relative to the node center. Node x 10 and width 40
                // give dx 30.
                double dx = mainNodeBounds.getX() + mainNodeBounds.getWidth() / 2;
                double dy = mainNodeBounds.getY() + mainNodeBounds.getHeight() / 2;
                for (int i = 0; i < labels.length; i++) {
                    // Append label bounds to result
                    Rectangle b = labels[i].getBox().getBounds();
                    lay.addBounds(dx + b.x, dy + b.y, b.width, b.height);
                }
            }
        }
    }

    /**
     * Adds the node bounds enlarged by the group insets to the given layout object.
     */
    void addGroupBounds(CellLayout lay) {
        NodeInsets groupInsets = NodeInsets.getInsets(graph, partitionNode);
        // Nodes without insets add nothing. Insets widen each side: box 0, 0, 100, 50 with all
        // insets 5 adds -5, -5, 110, 60.
        if (groupInsets != null) {
            Rectangle nbox = graph.getRectangle(partitionNode);
            lay.addBounds(nbox.getX() - groupInsets.left,
                    nbox.getY() - groupInsets.top, nbox.getWidth()
                                    + groupInsets.left + groupInsets.right, nbox.getHeight()
                                    + groupInsets.top + groupInsets.bottom);
        }
    }
}
