/*
 * Examines pairs of EdgeSegment objects, queues edges for rerouting and counts collisions.
 * Segments of different edges with a matching orientation flag whose bounds touch within a tiny
 * tolerance cause one routed, non-fixed edge of the pair to be added to rerouteEdges and flagged
 * in edge2Reroute. Segments that intersect geometrically increment RerouteWeight counters in
 * edge2RerouteWeight. The edge2Reroute flag keeps an edge from being queued twice across visits.
 */
package app.graph.solver;

import app.geom.Geometry;
import app.geom.PairVisitor;
import app.geom.Rectangle;
import app.reflect.EdgeList;
import app.reflect.EdgeMap;

// Visitor for finding colliding edges
class RerouteEdgeVisitor implements
    PairVisitor
{
    RerouteEdgeVisitor(RoutingModel layeredGraph,
        EdgeMap edge2IsRouted,
        EdgeMap edge2Reroute,
        EdgeList rerouteEdges,
        EdgeMap edge2RerouteWeight)
    {
        this.layeredGraph = layeredGraph;
        this.edge2IsRouted = edge2IsRouted;
        this.edge2Reroute = edge2Reroute;
        this.rerouteEdges = rerouteEdges;
        this.edge2RerouteWeight = edge2RerouteWeight;
    }

    // finds edges that must be rerouted
    public void visit
        (Object e1, Object e2)
    {
        EdgeSegment dep1 = (EdgeSegment)e1;
        EdgeSegment dep2 = (EdgeSegment)e2;

        if(!RoutingModel
            .sharesEdge(layeredGraph, dep1, dep2) &&
            (RoutingModel.isHorizontal(EdgeSegment.getSegment(dep1)) ==
            RoutingModel.isHorizontal(EdgeSegment.getSegment(dep2)) ||
            RoutingModel.isVertical(EdgeSegment.getSegment(dep1)) ==
            RoutingModel.isVertical(EdgeSegment.getSegment(dep2))))
        {
            Rectangle bbox =
                EdgeSegment.getSegment(dep1).getBounds();
            // The segment bounds grow by 1e-6 on each side, so segments that only touch or lie on
            // the same line still count as intersecting.
            final double eps = 1e-6;
            bbox = new Rectangle(
                bbox.getX()-eps,
                bbox.getY()-eps,
                bbox.getWidth()+2*eps,
                bbox.getHeight()+2*eps);

            if(EdgeSegment.getSegment(dep2).intersects(bbox))
            {
                // The first edge is preferred. The second edge is considered only when the first
                // one is unrouted or fixed.
                if(edge2IsRouted
                    .getBool(EdgeSegment.getEdge(dep1)) &&
                    !RoutingModel.isFixedEdge(layeredGraph,
                        EdgeSegment.getEdge(dep1)))
                {
                    // If either edge is already queued, the pair adds nothing.
                    if(!edge2Reroute
                            .getBool(EdgeSegment.getEdge(dep1)) &&
                        !edge2Reroute
                            .getBool(EdgeSegment.getEdge(dep2)))
                    {
                        rerouteEdges
                            .add(EdgeSegment.getEdge(dep1));
                        edge2Reroute.setBool(EdgeSegment
                            .getEdge(dep1), true);
                    }
                }
                else if(edge2IsRouted
                    .getBool(EdgeSegment.getEdge(dep2)))
                {
                    // The empty branches skip a fixed second edge and pairs where either edge is
                    // already queued.
                    if(RoutingModel.isFixedEdge(layeredGraph,
                        EdgeSegment.getEdge(dep2))) {}
                    else if(edge2Reroute
                        .getBool(EdgeSegment.getEdge(dep1))) {}
                    else if(edge2Reroute
                        .getBool(EdgeSegment.getEdge(dep2))) {}
                    else
                    {
                        rerouteEdges
                            .add(EdgeSegment.getEdge(dep2));
                        edge2Reroute.setBool(EdgeSegment
                            .getEdge(dep2), true);
                    }
                }
            }
        }

        // This intersection test runs for every pair, including pairs already handled by the
        // overlap check above.
        if(Geometry
            .intersection(EdgeSegment.getSegment(dep1),
                EdgeSegment.getSegment(dep2))
            != null)
        {
            // Two segments of the same edge raise only that edge's counter, once, and may queue
            // it. The early return keeps it from being counted twice below.
            if(RoutingModel.sharesEdge
                (layeredGraph, dep1, dep2))
            {
                RerouteWeight
                    .increment((RerouteWeight)edge2RerouteWeight.get(
                        EdgeSegment.getEdge(dep1)));
                if(edge2IsRouted
                    .getBool(EdgeSegment.getEdge(dep1)))
                {
                    if(RoutingModel.isFixedEdge(layeredGraph,
                        EdgeSegment.getEdge(dep1))) {}
                    else if(edge2Reroute
                        .getBool(EdgeSegment.getEdge(dep1))) {}
                    else
                    {
                        rerouteEdges
                            .add(EdgeSegment.getEdge(dep1));
                        edge2Reroute.setBool(EdgeSegment
                            .getEdge(dep1), true);
                    }
                }
                return;
            }

            // Segments of different edges raise the counter of each edge.
            RerouteWeight
                .increment((RerouteWeight)edge2RerouteWeight.get(
                    EdgeSegment.getEdge(dep1)));
            RerouteWeight
                .increment((RerouteWeight)edge2RerouteWeight.get(
                    EdgeSegment.getEdge(dep2)));
        }
    }

    final private EdgeList rerouteEdges;
    final private EdgeMap edge2Reroute;
    final private EdgeMap edge2RerouteWeight;
    final private EdgeMap edge2IsRouted;
    final private RoutingModel layeredGraph;
}
