/*
 * Lays out a node and the subtrees below it as a channel-style tree. layoutNode builds the node's
 * root outline, then positions each successor's outline against a shared contour. It aligns the
 * root, gives every outgoing edge a source port, and translates the result. Source ports either
 * share one point or spread over separate lanes. Finally assignPorts orients the incoming
 * connector for the requested side. The four fields configure this pass, while spacing,
 * translation, graph and the outline maps come from the superclass.
 */
package app.layout;

import app.geometry.Contour;
import app.geometry.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.ConnectorInfo;

public class ChannelSegmentLayout extends AbstractSubtreePlacer {
    /**
     * Distance between neighbouring lanes when segments are separated; the default of zero
     * disables separation.
     */
    private double minimumSegmentDistance;
    private RootAlignment rootAlignment;
    /**
     * Relative height inside a successor's bounds used for alignment; only values from 0 to 1 are
     * used, anything else switches ratio alignment off.
     */
    private double ratio;
    /**
     * Changes the connector offset, the shared port height, and is required for lane separation.
     */
    private boolean mirrored;

    public ChannelSegmentLayout() {
        this(PlacerStyle.DEFAULT);
    }

    public ChannelSegmentLayout(final PlacerStyle style) {
        this(style, RootAlignment.DEFAULT);
    }

    public ChannelSegmentLayout(final PlacerStyle style, final RootAlignment rootAlignment) {
        super(style);
        this.setRootAlignment(rootAlignment);
        // -1 is outside the accepted range, so ratio alignment starts disabled.
        this.ratio = -1.0;
    }

    public double getMinimumSegmentDistance() {
        return this.minimumSegmentDistance;
    }

    public void setMinimumSegmentDistance(final double minimumSegmentDistance) {
        // Zero is accepted; lanes are only separated for a positive value combined with mirroring.
        if (minimumSegmentDistance < 0.0) {
            throw new IllegalArgumentException(
                    "Minimum channel segment distance must not be negative.");
        } else {
            this.minimumSegmentDistance = minimumSegmentDistance;
        }
    }

    public RootAlignment getRootAlignment() {
        return this.rootAlignment;
    }

    public void setRootAlignment(final RootAlignment rootAlignment) {
        if (rootAlignment == null) {
            throw new IllegalArgumentException("Root alignment must not be null!");
        } else {
            this.rootAlignment = rootAlignment;
        }
    }

    public double getRatio() {
        return this.ratio;
    }

    /**
     * Not range-checked: an out-of-range value is simply ignored through isRatioInRange.
     */
    public void setRatio(final double r) {
        this.ratio = r;
    }

    @Override
    protected byte computeLevel(final Node n) {
        // Every node reports level 0.
        return 0;
    }

    public boolean isMirrored() {
        return this.mirrored;
    }

    public void setMirrored(final boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Calculates the layout for the given node.
     *
     * @param node The node to process
     * @param side Selects how the connector of the node is routed
     * @return The outline of the calculated subtree
     */
    protected SubtreeOutline layoutNode(final Node node, final byte side) {
        final SubtreeOutline result = this.createRootOutline(node);

        // if the node has no outgoing edges
        if (node.outDegree() == 0) {
            // A leaf keeps its bare root outline and only gets its incoming connector.
            this.assignPorts(node, side, result);
            return result;
        }

        // offset the connector by the root width, plus the spacing when mirrored
        if (this.mirrored) {
            result.setConnectorOffset(-result.getRootWidth() - this.spacing);
        } else {
            result.setConnectorOffset(-result.getRootWidth());
        }

        // largest distance between the ratio point and the port of a successor
        double minRatioChannelHeight = 0;

        // Finds the largest gap between a successor's ratio point and its port; e.g. top 10,
        // extent 40, ratio 0.5 gives center 30, and port y 22 gives a gap of 8.
        if (this.isRatioInRange()) {
            for (NodeCursor nit = node.successors(); nit.ok(); nit.next()) {
                final Node successor = nit.node();
                final SubtreeOutline succInfo =
                        new SubtreeOutline(this.style, (OutlineData) this.outlineDataMap.get(successor));
                final BoundsRect succInfoRect = succInfo.getBounds();
                final double center = succInfoRect.getTop() + this.ratio * succInfoRect.getExtent();
                final double portPos = succInfo.getPortY();
                minRatioChannelHeight = Math.max(minRatioChannelHeight, Math.abs(center - portPos));
            }
        }

        // contour the successors are aligned to
        Contour mustSpace = new Contour(-Double.MAX_VALUE, Double.MAX_VALUE,
                 minRatioChannelHeight + this.spacing);

        SubtreeOutline firstChild = null;
        SubtreeOutline lastChild = null;
        Contour lastChildLowerBounds = null;

        // In this loop mustSpace itself is not changed, so every successor is aligned against the
        // same contour.
        for (EdgeCursor it = node.outEdges(); it.ok(); it.next()) {
            Edge column = it.edge();
            Node successor = column.target();

            SubtreeOutline succInfo = this.getSubtreeOutline(successor);

            if (firstChild == null) {
                firstChild = succInfo;
            }

            lastChild = succInfo;

            double relativeY = 0.0;

            if (this.isRatioInRange()) {
                // offset of the ratio point from the port of the successor
                final BoundsRect succInfoRect = succInfo.getBounds();
                // Equals the ratio point minus the port y; with the numbers above it is 8, and
                // alignTo receives -8.
                relativeY = succInfoRect.getExtent() * this.ratio
                        + (succInfoRect.getTop() - succInfo.getPortY());
            }

            succInfo.alignTo(mustSpace, -relativeY);

            double top = succInfo.getMinX();
            succInfo.getContour(3).setMinValue(0, top, succInfo.getConnectorY());

            // The first successor's contour 1 seeds the running bound; the same object is updated
            // and handed to each later successor.
            if (lastChildLowerBounds == null) {
                lastChildLowerBounds = succInfo.getContour(1);
            }
            // The grown copy keeps each successor at least spacing away from the ones before it
            // without enlarging the shared contour.
            Contour newLowerBounds = lastChildLowerBounds.createCopy(false, false);


            newLowerBounds.grow(this.spacing, this.spacing, true);
            succInfo.mergeWith(newLowerBounds, this.spacing);

            lastChildLowerBounds.setMaxValue(0, top, succInfo.getConnectorY());

            succInfo.setContour(lastChildLowerBounds);

            succInfo.updateBounds();
        }

        // The utility decides when the configured alignment must give way to the fallback.
        if (TreePlacerUtil.requiresFallbackAlignment(node, this.graph)) {
            RootAlignment.FALLBACK.align(result, this.translation, this.spacing);
        } else {
            this.rootAlignment.align(result, this.translation, this.spacing);
        }

        result.updateBounds();

        // channel segments are only separated when mirrored and a distance is set
        boolean separateIO = this.minimumSegmentDistance > 0 && this.mirrored;

        // edges that need a channel and the remaining ones
        final int numOfOut = this.countChannels(node);
        // Edges not needing a channel; together with numOfOut they cover every outgoing edge.
        final int numOfIn = node.outDegree() - numOfOut;

        if (separateIO) {
            // Lanes are sized for the larger group; e.g. 3 channel edges, 1 other, distance 5
            // gives (3 - 1) * 5 = 10, so the offset and channel start become -10. outDegree is
            // positive here, so required is never negative.
            final double required = (Math.max(numOfOut, numOfIn) - 1)
                    * this.minimumSegmentDistance;
            result.setConnectorOffset(-required);
            result.updateBounds();

            mustSpace.setValue(-Double.MAX_VALUE, Double.MAX_VALUE, -required);
        } else {
            mustSpace.setValue(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
        }

        // port position shared by all edges unless the segments are separated
        final PortPosition startIn;
        // Mirrored ports sit at the channel start; otherwise they are raised by half the root
        // height, e.g. value 0 and height 30 give y -15.
        if (this.mirrored) {
            startIn = new PortPosition(new Point(0.0, mustSpace.getValue()));
        } else {
            startIn = new PortPosition(new Point(0.0,
                    mustSpace.getValue() - result.getRootBounds().getHeight() / 2));
        }
        // first lane of the separated segments
        final double channelStart = mustSpace.getValue();

        // handle ports
        int currentNumIn = 0;
        // These counters index the lanes for each group in edge order.
        int currentNumOut = 0;
        for (EdgeCursor it = node.outEdges(); it.ok(); it.next()) {

            Edge column = it.edge();
            EdgeConnector ih = this.createEdgeConnector(column, this.getSubtreeOutline(column.target()));
            if (separateIO) {
                // Channel edges fill lanes downward from channelStart, e.g. -10, -5, 0. Other
                // edges fill from the far end back toward channelStart; with numOfIn 2 they get -5
                // then -10.
                if (this.needsChannel(column)) {
                    ih.setSourcePosition(new PortPosition(new Point(0.0,
                            channelStart + currentNumOut * this.minimumSegmentDistance)));
                    currentNumOut++;
                } else {
                    currentNumIn++;
                    ih.setSourcePosition(new PortPosition(new Point(0.0,
                            channelStart + (numOfIn - currentNumIn) * this.minimumSegmentDistance)));
                }
            } else {
                ih.setSourcePosition(startIn);
            }

            // Every edge gets the same source and target directions.
            ih.setSourceDirection(1);
            ih.setTargetDirection(0);
            // Commits the source position and directions before the outline is translated.
            ih.apply();
        }

        result.translate(this.translation);

        // set up the node's bounds
        if (firstChild != null) {
            // Spans the connector from the first child's connector y to the last child's, widened
            // to the outline's own y range, at the first child's left edge; this is skipped when
            // no successor was visited.
            result.setConnectorContour(
                    new Contour(Math.min(result.getMinY(),
                            firstChild.getConnectorY()), Math.max(result.getMaxY(),
                            lastChild.getConnectorY()), firstChild.getMinX()));
        }

        // Runs after translation so the incoming connector is built on the final outline.
        this.assignPorts(node, side, result);

        return result;
    }

    /**
     * Determines whether the source point of the edge lies beyond the connector of the target's subtree.
     * @param column the edge
     * @return true if the edge needs a channel else false
     */
    private boolean needsChannel(final Edge column) {
        // Strictly greater: a source point level with the target's connector y does not need a
        // channel.
        final SubtreeOutline successorRect = this.getSubtreeOutline(column.target());
        final double sourceY = this.graph.getSourcePoint(column).getY();
        return sourceY > successorRect.getConnectorY();
    }

    /**
     * Counts the outgoing edges that need a channel.
     * @param node the node
     * @return the number of outgoing edges that need a channel
     */
    private int countChannels(final Node node) {
        // Uses the same predicate as the port loop, so numOfOut matches the number of edges that
        // take channel lanes.
        int result = 0;


        for (EdgeCursor it = node.outEdges(); it.ok(); it.next()) {
            Edge column = it.edge();
            if (this.needsChannel(column)) {
                result++;
            }
        }
        return result;
    }

    private boolean isRatioInRange() {
        // Both ends are inclusive.
        return this.ratio >= 0 && this.ratio <= 1;
    }

    /**
     * Assigns the ports.
     *
     * @param node The node to process
     * @param side Selects how the connector of the node is routed
     * @param result The calculated outline
     */
    private void assignPorts(final Node node, final byte side, final SubtreeOutline result) {

        // nothing to connect for a node without incoming edge
        if (node.firstInEdge() == null) {
            // The root of the tree has no connector to route.
            return;
        }

        ConnectorInfo info = this.getConnectorInfo(node);
        final ConnectorRoute ocon = this.createConnectorRoute(node, result);

        // side picks the attach edge: 0 bottom, 1 top, 2 left, 3 right. The connector direction
        // decides how part 0 of the route is mirrored, reversed or rotated. Part 1 is rotated to
        // suit the attach side. Any other side value leaves the route untouched and unattached.
        switch (side) {
        case 0:
            switch (info.getDirection()) {
            case 2:
                ocon.mirror(0, true);
                ocon.rotateClockwise(0, true);
                break;
            case 4:
                ocon.reverse(0, true);
                break;
            case 8:
                ocon.rotateClockwise(0, true);
                break;
            default:
                break;
            }
            ocon.attachBottom(1);
            break;
        case 1:
            switch (info.getDirection()) {
            case 2:
                ocon.mirror(0, true);
                ocon.rotateClockwise(0, true);
                ocon.rotateCounterClockwise(1, true);
                break;
            case 4:
                ocon.reverse(0, true);
                ocon.rotateCounterClockwise(1, true);
                break;
            case 8:
                ocon.rotateClockwise(0, true);
                ocon.rotateCounterClockwise(1, true);
                break;
            default:
                ocon.rotateCounterClockwise(1, true);
                break;
            }
            ocon.attachTop(1);
            break;
        case 2:
            switch (info.getDirection()) {
            case 1:
                ocon.rotateCounterClockwise(0, true);
                ocon.rotateClockwise(1, true);
                break;
            case 2:
                ocon.mirror(0, true);
                ocon.rotateClockwise(1, true);
                break;
            case 4:
                ocon.reverse(0, true);
                ocon.rotateCounterClockwise(0, true);
                ocon.rotateClockwise(1, true);
                break;
            default:
                ocon.rotateClockwise(1, true);
                break;
            }
            ocon.attachLeft(1);
            break;
        case 3:
            switch (info.getDirection()) {
            case 1:
                ocon.rotateCounterClockwise(0, true);
                break;
            case 2:
                ocon.mirror(0, true);
                break;
            case 4:
                ocon.reverse(0, true);
                ocon.rotateCounterClockwise(0, true);
                break;
            default:
                break;
            }
            ocon.attachRight(1);
            break;
        default:
            break;
        }


        // Runs for every side value, including unmatched ones.
        result.updateConnector();
    }
}
