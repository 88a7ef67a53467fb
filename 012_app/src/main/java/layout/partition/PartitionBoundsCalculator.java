/*
 * Computes group bounds for a node in a layout graph. It starts from the box around the nodes and
 * edges that are not excluded for that node, then widens it with node labels and edge labels when
 * the context asks for them. The result passes through adjustBounds, and
 * PartitionGroupStage.createGroupBounds builds the final bounds from it. The enclosing
 * PartitionGroupStage supplies the excluded nodes, and the shared HashSet names nodes whose labels
 * are skipped. The graph's orientation data provider decides how edge label boxes are rotated or
 * mirrored before they are added.
 */
package layout.partition;

import geom.Rectangle;
import graph.DataProvider;
import graph.Edge;
import graph.EdgeCursor;
import graph.EdgeList;
import graph.Graph;
import graph.Node;
import graph.NodeCursor;
import graph.NodeList;
import layout.GraphBounds;
import layout.LabelKeys;
import layout.LabelLayout;
import layout.LayoutGraph;
import layout.OrientationInfo;
import layout.grouping.GroupBoundsCalculator;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;

/**
 * Computes the bounds of a node including the labels of the graph.
 */
class PartitionBoundsCalculator extends GroupBoundsCalculator {
    /**
     * Supplies the flags that switch node label and edge label handling on or off.
     */
    private final PartitionContext context;
    /**
     * Nodes whose labels are left out of the bounds; only the node label loop checks it, while
     * edge labels are taken from every edge.
     */
    private final HashSet groupNodeSet;
    /**
     * Supplies the per-node sets of excluded nodes used by computeNodeBounds.
     */
    private final PartitionGroupStage outer;

    PartitionBoundsCalculator(PartitionGroupStage outer, PartitionContext c, HashSet gns) {
        this.outer = outer;
        context = c;
        groupNodeSet = gns;
    }

    /**
     * Works on one mutable rectangle: each point passed to Rectangle2D.add grows it just enough to
     * contain that point, so the order in which labels are visited does not change the result.
     */
    public Rectangle2D computeBounds(LayoutGraph g, Node node, NodeList nodeList) {
        Rectangle2D nodeRect = computeNodeBounds(g, node);

        // Consider node labels?
        if (context.isConsiderNodeLabels()) {
            DataProvider edp = g.getDataProvider(LabelKeys.NODE_LABEL_KEY);
            // With no node label provider the step is skipped; labels of every graph node outside
            // groupNodeSet count, not only those of the given node.
            if (edp != null) // Consider them all
                for (NodeCursor m = g.nodes(); m.ok(); m.next()) {
                    Node current = m.node();

                    // Skip the nodes of the group
                    if (groupNodeSet.contains(current))
                        continue;

                    // Add all labels of this node
                    LabelLayout[] labels = (LabelLayout[]) edp.get(current);
                    if (labels != null) {
                        for (int i = 0; i < labels.length; i++) {
                            LabelLayout l = labels[i];
                            // Boxes whose width is not positive or whose height is at most zero
                            // are skipped, since even an empty box would pull the bounds toward
                            // its location.
                            if (!(l.getBox().getWidth() > 0.0) ||
                                    l.getBox().getHeight() <= 0.0)
                                continue;

                            // Append to current bounds
                            Rectangle box = l.getBox().getBounds();
                            // Adding the top-left and the bottom-right corner makes the rectangle
                            // cover the whole label box.
                            nodeRect.add(box.getX(), box.getY());
                            nodeRect.add(box.getX()
                                                 + box.getWidth(), box
                                                         .getY()
                                                                 + box.getHeight());
                        }
                    }
                }
        }

        // Consider edge labels?
        boolean pad = context.isConsiderEdgeLabels();
        if (pad) {
            // A missing edge label provider skips the step; otherwise labels of all edges count,
            // with no groupNodeSet filter.
            DataProvider eDataProvider = g.getDataProvider(LabelKeys.EDGE_LABEL_KEY);
            if (eDataProvider != null)
                for (EdgeCursor edgeCursor = g.edges(); edgeCursor
                        .ok(); edgeCursor.next()) {
                    LabelLayout[] child = (LabelLayout[]) eDataProvider.get(edgeCursor
                                                                   .edge());
                    if (child != null) {
                        for (int i = 0; i < child.length; i++) {
                            LabelLayout f = child[i];
                            if (!(f.getBox().getWidth() > 0.0) ||
                                    f.getBox().getHeight() <= 0.0)
                                continue;
                            Rectangle b = f.getBox().getBounds();
                            // leftEdge and rightEdge hold half the width and half the height, and
                            // minx and centerY hold the box center; for example, a 40 by 10 box at
                            // (10, 20) gives halves 20 and 5 and center (30, 25).
                            double leftEdge = b.getWidth() * 0.5;
                            double rightEdge = b.getHeight() * 0.5;
                            double minx = b.getX() + leftEdge;
                            double centerY = b.getY() + rightEdge;
                            boolean flipped = hasFlippedOrientation(g);
                            // Each case maps the center into the oriented frame and adds two
                            // opposite corners around it; when the frame turns by a quarter, the
                            // half-width moves to the y axis.
                            if (flipped) {
                                // Transform the label center by the mirrored orientation
                                switch (getOrientation(g)) {
                                    // Mirrored orientation 0 negates only x: the example center
                                    // (30, 25) spans x from -50 to -10 and y from 20 to 30.
                                    case 0 :
                                        nodeRect
                                                .add(-minx - leftEdge, centerY
                                                                               - rightEdge);
                                        nodeRect
                                                .add(-minx + leftEdge, centerY
                                                                               + rightEdge);
                                        break;
                                    case 2 :
                                        nodeRect.add(minx - leftEdge, -centerY
                                                                              - rightEdge);
                                        nodeRect.add(minx + leftEdge, -centerY
                                                                              + rightEdge);
                                        break;
                                    // Mirrored orientation 1 swaps the axes without negating
                                    // either: the example spans x from 20 to 30 and y from 10 to
                                    // 50.
                                    case 1 :
                                        nodeRect.add(centerY - rightEdge,
                                                            minx - leftEdge);
                                        nodeRect.add(centerY + rightEdge,
                                                            minx + leftEdge);
                                        break;
                                    case 3 :
                                        nodeRect.add(-centerY - rightEdge, -minx
                                                                                      - leftEdge);
                                        nodeRect.add(-centerY + rightEdge, -minx
                                                                                      + leftEdge);
                                        break;
                                }
                            } else
                                // Transform the label center by the orientation
                                switch (getOrientation(g)) {
                                    // Orientation 0 keeps the box as it is: the example adds the
                                    // corners (10, 20) and (50, 30).
                                    case 0 :
                                        nodeRect.add(minx - leftEdge,
                                                            centerY - rightEdge);
                                        nodeRect.add(minx + leftEdge,
                                                            centerY + rightEdge);
                                        break;
                                    // Orientation 2 negates both axes, a half turn: the example
                                    // spans x from -50 to -10 and y from -30 to -20.
                                    case 2 :
                                        nodeRect.add(-minx - leftEdge, -centerY
                                                                               - rightEdge);
                                        nodeRect.add(-minx + leftEdge, -centerY
                                                                               + rightEdge);
                                        break;
                                    // Orientation 1 puts the negated y center on the x axis: the
                                    // example spans x from -30 to -20 and y from 10 to 50.
                                    case 1 :
                                        nodeRect.add(-centerY - rightEdge, minx
                                                                                      - leftEdge);
                                        nodeRect.add(-centerY + rightEdge, minx
                                                                                      + leftEdge);
                                        break;
                                    // Orientation 3 puts the negated x center on the y axis; a
                                    // value other than 0 to 3 matches no case, so that label adds
                                    // nothing.
                                    case 3 :
                                        nodeRect.add(centerY - rightEdge,
                                                            -minx - leftEdge);
                                        nodeRect.add(centerY + rightEdge,
                                                            -minx + leftEdge);
                                }
                        }
                    }
                }
        }
        // adjustBounds is not declared here and is called unqualified; it receives the node and
        // its node list along with the label-widened rectangle.
        Rectangle2D bounds = adjustBounds(g, node, nodeList,
                                                                  nodeRect);

        // Create the final bounds from the computed rectangle
        return PartitionGroupStage.createGroupBounds(g, node, bounds.getX(),
                              bounds.getY(),
                              bounds.getWidth(),
                              bounds.getHeight());
    }

    /**
     * Computes the bounds of all nodes and edges that are not excluded for
     * the given node.
     */
    private Rectangle2D computeNodeBounds(LayoutGraph g, Node node) {
        // Copying the excluded nodes into a HashSet gives fast membership checks in both loops
        // below.
        HashSet excluded = new HashSet(
                                                                              outer.getExcludedNodes(node));
        NodeList nodes = new NodeList();
        NodeCursor nodeCursor = g.nodes();
        while (nodeCursor.ok()) {
            Node current = nodeCursor.node();

            // Skip excluded nodes
            if (!(excluded.contains(current)))
                nodes.add(current);
            nodeCursor.next();
        }
        EdgeList edges = new EdgeList();
        EdgeCursor edgeCursor = g.edges();
        while (edgeCursor.ok()) {
            // An edge counts only when neither endpoint is excluded, so edges reaching into the
            // excluded part do not stretch the bounds.
            Edge edge = edgeCursor.edge();

            // Skip edges at excluded nodes
            if (!(excluded.contains(edge.source())) &&
                    !(excluded.contains(edge.target())))
                edges.add(edge);
            edgeCursor.next();
        }

        return GraphBounds.calculate(g, nodes.nodeCursor(), edges.edgeCursor(), false,
                                                   false, true);
    }

    /**
     * Returns true iff the orientation of g is mirrored.
     *
     * @param g The container graph
     */
    private boolean hasFlippedOrientation(Graph g) {
        // Both orientation helpers look up the provider under the same string key, so they agree
        // on whether orientation data exists; the graph itself is the lookup key.
        DataProvider orientationProvider = g.getDataProvider("PARTITION_ORIENTATION_DPKEY");
        if (orientationProvider != null) {
            OrientationInfo or = (OrientationInfo) orientationProvider.get(g);
            // Whether the frame is mirrored is decided by the OrientationInfo for its own current
            // orientation value.
            return or.isMirrored(or
                                                       .getOrientation());
        }
        return false;
    }

    /**
     * Returns the orientation value of g.
     *
     * @param g The container graph
     */
    private byte getOrientation(Graph g) {
        DataProvider orientationProvider = g.getDataProvider("PARTITION_ORIENTATION_DPKEY");
        // With no provider the orientation falls back to 0, which the switch in computeBounds
        // treats as the unrotated frame.
        if (orientationProvider != null) {
            OrientationInfo or = (OrientationInfo) orientationProvider.get(g);
            return or.getOrientation();
        } else
            return 0;
    }
}
