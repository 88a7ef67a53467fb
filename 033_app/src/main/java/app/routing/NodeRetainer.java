/*
 * Node filter that brings another graph in line with its own graph, this.target. process removes
 * nodes and edges of the given graph that have no counterpart in this.target, or that the edit
 * policy refuses to retain. It then collects the nodes and edges of this.target that lack a
 * counterpart in the given graph and hands them to a RouteUpdater. A policy is consulted only when
 * this.target is the router's main graph; otherwise mapping alone decides.
 */
package app.routing;

import q.graph.Edge;
import q.graph.EdgeCursor;
import q.graph.EdgeList;
import q.graph.Graph;
import q.graph.NodeCursor;
import q.graph.NodeList;
import q.graph.TreeNode;
import q.mapping.GraphMapper;

final class NodeRetainer extends NodeFilterBase {

    private final GraphRouter router;

    NodeRetainer(GraphRouter router, Graph target) {
        super(target);
        this.router = router;
    }


    /**
     * Unlike the edge filter, the returned filter is created after target has been processed and
     * receives nothing from this run.
     */
    public NodeFilter createNext(Graph target) {
        process(target);
        return new NodeRetainer(this.router, target);
    }


    public void applyTo(Graph target) {
        process(target);
    }


    private void process(Graph target) {
        // When set, each loop below stops after handling at most its first element.
        final boolean exitEarly = Flags.exitEarly;

        EditPolicy policy = null;
        if (this.target == GraphRouter.mainGraph(this.router)) {
            policy = GraphRouter.editPolicyFor(this.router, target);
        }

        // nodes without a counterpart, or that may not be retained
        NodeList removals = new NodeList();
        for (NodeCursor c = target.nodes(); c.valid(); c.next()) {
            TreeNode n = GraphRouter.mapNode(this.router, target, c.node(), this.target);
            if (exitEarly) break;

            // Without a policy, only unmapped nodes go. With a policy, a mapped node that the
            // policy will not retain is removed as well.
            if (n == null || policy != null && !policy.acceptRetention(n)) {
                removals.add(c.node());
            }
        }

        for (NodeCursor c = removals.cursor(); c.valid(); c.next()) {
            target.removeNode(c.node());
            if (exitEarly) break;
        }

        // edges without a counterpart, or that may not be retained
        EdgeList edgeRemovals = new EdgeList();

        for (EdgeCursor ec = target.edges(); ec.valid(); ec.next()) {
            Edge ei = GraphRouter.mapEdge(this.router, target,
                    ec.edge(), this.target);
            if (exitEarly) break;

            if (ei == null || policy != null && !policy.acceptRetention(ei)) {
                edgeRemovals.add(ec.edge());
            }
        }

        for (EdgeCursor ec = edgeRemovals.cursor(); ec.valid(); ec.next()) {
            target.removeEdge(ec.edge());
            if (exitEarly) break;
        }

        // nodes and edges that are still missing in the target
        NodeList additions = new NodeList();

        // Insertion candidates come from this.target and are mapped toward target, the reverse of
        // the direction used for the removal passes.
        for (NodeCursor c = this.target.nodes(); c.valid(); c.next()) {
            if (GraphRouter.mapNode(this.router, this.target, c.node(), target) == null
                    && (policy == null || policy.acceptInsertion(c.node()))) {
                additions.add(c.node());
            }
            if (exitEarly) break;
        }

        EdgeList edgeAdditions = new EdgeList();

        for (EdgeCursor c = this.target.edges(); c.valid(); c.next()) {
            if (GraphRouter.mapEdge(this.router, this.target, c.edge(), target) == null
                    && (policy == null || policy.acceptInsertion(c.edge()))) {
                edgeAdditions.add(c.edge());
            }
            if (exitEarly) break;
        }

        // The updater runs on every call, even when both addition lists are empty; policy may be
        // null here.
        GraphMapper mapper = GraphRouter.mapperFor(this.router, target);

        RouteUpdater cruncher = new RouteUpdater(this.router, mapper, policy);
        cruncher.updateRoutes(this.target, additions.cursor(),
                edgeAdditions.cursor(), target, null, null);
    }

}
