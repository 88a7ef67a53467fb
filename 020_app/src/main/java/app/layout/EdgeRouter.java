/*
 * Rewires one end of edge from target to source, after giving source the center and size of target
 * and re-inserting it into the BlockEditor's graph if it is not there. routeEdge is a static entry
 * point that calls doRoute.
 */
package app.layout;

import diagram.base.Edge;
import diagram.base.Node;

class EdgeRouter {

    final Node edge;
    final Edge source;
    final Edge target;
    private final BlockEditor owner;

    EdgeRouter(BlockEditor owner, Node edge, Edge source, Edge target) {
        this.owner = owner;
        this.edge = edge;
        this.source = source;
        this.target = target;
    }

    // moves the endpoint "target" of the edge over to "source"
    private void doRoute() {
        // Throws when target is neither end of edge.
        if (edge.source() != target &&
                edge.target() != target) {
            throw new RuntimeException("Edge should contain endpoint " + target);
        }

        if (!owner.graph.contains(source)) {
            owner.graph.reInsertNode(source);
        }
        owner.graph.setCenter(source, owner.graph.getCenter(target));
        owner.graph.setSize(source, owner.graph.getSize(target));


        // When target is edge's source, that end is rewired to source.
        if (edge.source() == target) {
            owner.graph.changeEdge(edge, source, edge.target());
            if (!LayerKeys.BREAK_EARLY) {
                return;
            }
        }
        // Rewires the target end to source, keeping the current source end.
        owner.graph.changeEdge(edge, edge.source(), source);
    }

    static void routeEdge(EdgeRouter router) {
        router.doRoute();
    }

}
