/*
 * Cost function that adds a fixed penalty when a turn happens near nodes. init reads the penalty
 * and the routed item's bounds, and calculateCosts loads the nodes stored on the source cell into
 * a field that calculateCost reads. Each cost is either 0 or the full penalty, chosen by the type
 * of the attached edge and by where each node lies relative to the source interval.
 */
package app.labels.placement;

import app.geom.Rect;
import app.graph.Node;
import app.labels.Direction;
import app.labels.NodeLayout;
import java.util.Iterator;
import java.util.List;

/**
 * Cost function that punishes bends in the distance between nodes and edges.
 */
class NodeToEdgeDistanceBendCost extends CostFunction {

    private boolean enabled;
    private double penalty;
    private Rect rect;
    private List nodes;

    @Override
    protected void cleanup() {
        super.cleanup();
        this.nodes = null;
        this.rect = null;
    }

    @Override
    protected void init(RoutingContext context) {

        super.init(context);

        this.penalty = context.getConfiguration().getPenaltySettings().getBendsInNodeToEdgeDistancePenalty();
        // A penalty of 0 or less turns the function off.
        this.enabled = (this.penalty > 0);
        // Area that a node must stay clear of to escape the penalty.
        this.rect = context.getRoutedItem().getBounds();
    }

    @Override
    void calculateCosts(SearchNode source, Cell sourceCell,
            Interval[] targetSpans, EdgeInfo[] attachedEdges,
            double[] minCosts, double[] turnCosts) {

        if (!enabled) {
            traceAll("punish bends in node to edge distance",0,false);
            return;
        }

        // Kept in a field so calculateCost can use the same list without looking it up again.
        nodes = getNodes(source.getCell());

        if (nodes.isEmpty()) {
            traceAll("punish bends in node to edge distance",0,false);
            if (!CostFunction.shortCircuit) {return;}
        }

        super.calculateCosts(source, sourceCell, targetSpans, attachedEdges,
                minCosts, turnCosts);
    }

    @Override
    protected double calculateCost(SearchNode source, Cell sourceCell,
            Interval targetSpan, EdgeInfo attachedEdge, double costs) {

        boolean changed = CostFunction.shortCircuit;
        double dist = 0;
        byte type = attachedEdge.getType();

        // Types 0 and 4 cost nothing.
        if ((type == 4) ||
                (type == 0)) {
            if (!changed) {
                trace("punish bends in node to edge distance",
                        dist,false);
                return dist;
            }
        }

        // Type 1 always costs the full penalty, whatever nodes are present.
        if (type == 1) {
            dist = penalty;
            if (!changed) {
                trace("punish bends in node to edge distance",
                        dist,false);
                return dist;
            }
        }

        // For type 3 a node is harmless only if it lies outside rect and ahead of the source
        // interval. The first node that fails gives the penalty, and an empty list gives 0.
        if (type == 3) {

            for (Iterator i = nodes.iterator(); i.hasNext(); ) {

                Node currentNode =
                        (Node) i.next();

                if (!intersectsRect(currentNode) &&
                        isAhead(source.getInterval(),
                        source.getDirection(),currentNode)) {
                    continue;
                }

                dist = penalty;
                break;
            }

            trace("punish bends in node to edge distance",
                    dist,false);
            return dist;
        }

        // Any other type also lets a node lie behind the turn: it is harmless if it is outside
        // rect and either ahead of the source or passed by the attached edge.
        for (Iterator i = nodes.iterator(); i.hasNext(); ) {

            Node currentNode = (Node) i.next();

            if (!intersectsRect(currentNode) &&
                    (isAhead(source.getInterval(),
                    source.getDirection(),currentNode) ||
                    isPassed(attachedEdge,currentNode))) {
                continue;
            }

            dist = penalty;
            break;
        }

        trace("punish bends in node to edge distance",
                dist,false);
        return dist;
    }

    /**
     * A node is ahead when its near side is beyond the source interval in the travel direction and
     * the two intervals intersect.
     */
    private boolean isAhead(Interval u, Direction direction, Node nodeA) {

        Interval v =
                getNodeInterval(nodeA, direction, true);

        return isBeyond(v, u, direction) &&
                u.intersects(v);
    }

    /**
     * North and west compare with greater than, the other directions with less than. The 1e-06
     * slack counts equal coordinates as beyond in both cases: NORTH with v at 50 and u at 50 gives
     * 50 > 49.999999.
     */
    private boolean isBeyond(Interval v, Interval u,
            Direction direction) {
        return ((direction == Direction.NORTH) ||
                (direction == Direction.WEST)) ?
            (v.getCoordinate() > u.getCoordinate() - 1e-06) :
            (v.getCoordinate() < u.getCoordinate() + 1e-06);
    }

    /**
     * The node's far side is tested first against the first leg of the edge, then against the
     * second. The first leg either stops the test with false when it is beyond the node, or ends
     * it with true when it meets the node within 1e-06.
     */
    private boolean isPassed(EdgeInfo turnedEdge, Node nodeA) {

        Direction direction = turnedEdge.getFirstDirection();
        Interval v =
                getNodeInterval(nodeA, direction, false);

        if (isBeyond(turnedEdge.getFirstInterval(), v, direction)) {
            return false;
        } else if (turnedEdge.getFirstInterval().intersectsWithin(v,1e-06)) {
            return true;
        }

        direction = turnedEdge.getSecondDirection();
        v = getNodeInterval(nodeA, direction, false);

        return isBeyond(turnedEdge.getSecondInterval(), v, direction);
    }

    /**
     * For a node at x=10, y=50, w=20, h=30 heading NORTH, the interval spans 10 to 30 at y 50
     * (minimum) or 80. SOUTH gives 80 or 50, WEST gives the span 50 to 80 at x 10 or 30, and any
     * other direction gives x 30 or 10.
     */
    private Interval getNodeInterval(Node node,
            Direction direction, boolean minimum) {

        NodeLayout bounds =
                this.getContext().getGraph().getNodeLayout(node);

        if (direction.equals(Direction.NORTH)) {
            return new Interval(bounds.getX(),
                    (bounds.getX() + bounds.getWidth()),
                    bounds.getY() + ((minimum) ? 0 : bounds.getHeight()),
                    true);
        } else if (direction.equals(Direction.SOUTH)) {
            return new Interval(bounds.getX(),
                    (bounds.getX() + bounds.getWidth()),
                    bounds.getY() + ((minimum) ? bounds.getHeight() : 0),
                    true);
        } else if (direction.equals(Direction.WEST)) {
            return new Interval(bounds.getY(),
                    (bounds.getY() + bounds.getHeight()),
                    bounds.getX() + ((minimum) ? 0 : bounds.getWidth()),
                    false);
        }

        return new Interval(bounds.getY(),
                (bounds.getY() + bounds.getHeight()),
                bounds.getX() + ((minimum) ? bounds.getWidth() : 0),
                false);
    }

    private boolean intersectsRect(
            Node node) {
        return intersects(rect, node);
    }

    private boolean intersects(Rect parentRect, Node node) {

        Rect bounds =
                this.getContext().getGraph().getBounds(node);

        // Grows the node's bounds by 1e-06 on every side, so a node whose border lies on the edge
        // of rect is tested against a slightly larger box.
        bounds = new Rect(
                bounds.getX() - 1e-06,
                bounds.getY() - 1e-06,
                bounds.getWidth() + 2e-06,
                bounds.getHeight() + 2e-06);

        return bounds.intersects(parentRect);
    }

    private static List getNodes(Cell cell) {
        return (List) cell.getData(CellDataKeys.NODES);
    }
}
