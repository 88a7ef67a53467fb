/*
 * Node filter that carries a set of edges from its own graph, this.target, into another graph.
 * process reroutes each edge of edgeSet into the given graph through GraphRouter. A result that is
 * unowned and has both end nodes already in that graph is reinserted there. Every edge that cannot
 * be placed this way goes to a RouteUpdater. When a follow-up filter is requested, the mapped
 * counterparts of the same edges are added to it, so the chain can continue into the next graph.
 */
package app.routing;

import q.graph.Edge;
import q.graph.EdgeCursor;
import q.graph.EdgeList;
import q.graph.Graph;
import q.graph.TreeNode;
import q.mapping.GraphMapper;

final class EdgeRerouter extends EdgeFilterBase {

    private final GraphRouter router;


    EdgeRerouter(GraphRouter router, Graph target) {
        super(target);
        this.router = router;
    }


    EdgeRerouter(GraphRouter router, Graph target, Edge edge) {
        super(target, edge);
        this.router = router;
    }


    /**
     * The new filter is created before processing so that the mapping pass at the end of process
     * can fill it.
     */
    public NodeFilter createNext(Graph target) {
        EdgeRerouter filter = new EdgeRerouter(this.router, target);
        process(target, filter);
        return filter;
    }


    public void applyTo(Graph target) {
        process(target, null);
    }


    private void process(final Graph target, EdgeRerouter nextFilter) {
        // Read once per run; when set, each loop breaks right after its first router call.
        boolean exitEarly = Flags.exitEarly;

        EdgeList failures = new EdgeList();

        // reroute the edges in the edgeSet
        for (EdgeCursor c = this.edgeSet.cursor(); c.valid(); c.next()) {
            Edge ei = c.edge();
            Edge ei2
                    = GraphRouter.reroute(this.router, this.target, ei, target);
            if (exitEarly) break;

            // An edge fails in three cases: rerouting returns null, the result is owned by a graph
            // other than target, or the result is unowned and either end node is null or outside
            // target.
            if (ei2 != null) {
                if (ei2.owner() == null) {
                    // ei2 is not owned by any graph yet.

                    // check that both end nodes of ei2
                    // belong to the target
                    TreeNode n0 = ei2.source();
                    TreeNode n1 = ei2.target();

                    if (n0 != null && n0.owner() == target
                            && n1 != null && n1.owner() == target) {
                        // those nodes are owned by the target,
                        // so the edge can be put back there
                        target.reInsertEdge(ei2);
                    } else {
                        // The original edge ei is recorded rather than ei2, which matches the
                        // source graph this.target that is passed to the updater below.
                        failures.add(ei);
                    }
                } else if (ei2.owner() != target) {
                    failures.add(ei);
                }
            } else {
                failures.add(ei);
            }
        }

        // let the route updater handle the edges that could not be rerouted
        if (failures.isEmpty() == false) {

            // Mapper and edit policy are looked up for the destination graph, and the updater is
            // built only when at least one edge failed.
            GraphMapper mapper = GraphRouter.mapperFor(this.router, target);
            EditPolicy policy = GraphRouter.editPolicyFor(this.router, target);

            RouteUpdater cruncher
                    = new RouteUpdater(this.router, mapper, policy);

            cruncher.updateRoutes(this.target, failures.cursor(),
                    target, null);
        }

        // applyTo passes null, so only createNext runs the mapping pass below.
        if (nextFilter == null) return;

        for (EdgeCursor c = this.edgeSet.cursor(); c.valid(); c.next()) {
            Edge ei
                    = GraphRouter.mapEdge(this.router, this.target,
                    c.edge(), target);
            if (exitEarly) break;

            if (ei != null) {
                nextFilter.addEdge(ei);
                if (exitEarly) break;
            }
        }
    }

}
