package app.diagram;

import java.util.Collection;

import A.v.hierarchy.NodeHierarchy;

/**
 * This class provides factory methods for the creation of instances of RouteListener.
 */
class RouteFactory {
    private RouteFactory() {
    }

    /**
     * Creates a new instance of EdgeRouter with the given parameters and directly
     * routes all of the specified edges on it.
     */
    static void route(NodeHierarchy scope, Collection edges, byte disp, int lineSpace, boolean sort, RouteListener listener) {
        // A new router is made on each call, so no state carries over between calls.
        EdgeRouter r = new EdgeRouter(scope, disp, lineSpace, sort);
        r.route(edges, listener);
    }

    /**
     * Each of these wraps the given collections in a listener; nothing is routed until route is
     * called.
     */
    static RouteListener fromCollection(Collection c) {
        return new CollectionRouteListener(c);
    }

    static RouteListener fromCollections(Collection c, Collection parent, int margin) {
        return new MarginRouteListener(c, parent, margin);
    }

    static RouteListener fromCollectionPair(Collection sources, Collection targets) {
        return new PairRouteListener(sources, targets);
    }
}
