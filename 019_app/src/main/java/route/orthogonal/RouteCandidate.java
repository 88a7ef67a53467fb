package route.orthogonal;

import app.reflect.GraphNode;
import app.reflect.Group;
import app.reflect.ListCell;

/**
 * A helper class, combining a route and the nodes it routes.
 */
class RouteCandidate {

    /** The nodes of this candidate. */
    private Group nodeList;

    /** Index of this candidate. */
    private Object index;

    /** The associated route. */
    private Route route;

    /** Bounding box cache. */
    private double[][] bounds;

    /** Whether the cached bounding boxes must be recomputed. */
    private boolean dirty;

    private final LayerRouter outer;

    /**
     * Creates a candidate for a single node.
     * 
     * @param what
     *            the first node
     * @param i
     *            the index
     */
    public RouteCandidate(LayerRouter outer, GraphNode what, int i) {
        this.outer = outer;
        dirty = true;
        nodeList = new Group(what);
        index = new Integer(i);
    }

    /**
     * Returns the index.
     * 
     * @return the internal index
     */
    public Object getIndex() {
        return index;
    }

    /**
     * Returns the current route.
     * 
     * @return the route
     */
    public Route getRoute() {
        return route;
    }

    /**
     * Returns the node collection associated with this candidate.
     * 
     * @return the associated nodes
     */
    public Group getNodeList() {
        return nodeList;
    }

    /**
     * Replaces the associated route with a new.
     * 
     * @param route
     *            the route to assign
     */
    public void setRoute(Route route) {
        this.route = route;
        // Replacing the route is the only thing that invalidates the cached bounds.
        dirty = true;
    }

    /**
     * Associates another node with this candidate.
     * 
     * @param what
     *            the node to add
     */
    public void addNode(GraphNode what) {
        // This does not invalidate the cache, because the bounds are computed from the route's
        // layers, not from this node list.
        nodeList.add(what);
    }

    /**
     * Returns a cost estimate of this route: the square of the summed layer
     * widths, including the gaps, plus the square of the largest layer height.
     * 
     * @return a cost estimate for this route
     */
    public double cost() {
        double cost = 0;
        double h = 0;
        // The same 30 is used as the vertical spacing between nodes in computeBounds.
        double gap = 30;

        computeBounds();

        // Without a route there are no bounds, and the cost is 0.
        if (bounds != null) {
            for (int i = 0; i < route.size(); i++) {
                if (i > 0) {
                    cost += gap;
                }

                cost += bounds[i][0];
                h = Math.max(h, bounds[i][1]);
            }
        }

        // Example: widths 40 and 60 and heights 100 and 50 give (40 + 30 + 60)^2 + 100^2 = 16900 +
        // 10000 = 26900.
        return (cost * cost) + (h * h);
    }

    /**
     * Returns the width and height of every layer of the route; the values are
     * cached until the route is replaced.
     * 
     * @return an array of all boxes, for all layers, or <code>null</code> if
     *         there is no route
     */
    public double[][] computeBounds() {
        if (route == null) {
            return null;
        }

        // Changes to the layers of the same route object are not detected; only setRoute clears
        // the cache.
        if (!dirty) {
            /* use cached value, if not invalidated */
            return bounds;
        }

        /* the bounding boxes */
        bounds = new double[route.size()][2];

        /* iterate on the layers */
        for (int i = 0; i < route.size(); i++) {
            RouteLayer r = route.layer(i);
            double w = 0;
            double h = 0;

            /* iterate on the nodes along this layer */
            for (ListCell n = r.getNodes().firstCell(); n != null; n = n.next()) {
                GraphNode nn = (GraphNode) n.value();

                // A layer is as wide as its widest node, and its height is the sum of its node
                // heights.
                w = Math.max(w, LayerRouter.nodeWidth(outer, nn));
                h += LayerRouter.nodeHeight(outer, nn);
            }

            /* insert the metrics */
            bounds[i][0] = w;
            // One 30 gap between neighbouring nodes: three nodes of height 20 give 60 + 2 * 30 =
            // 120. An empty layer gets -30.
            bounds[i][1] = h + ((r.getNodes().size() - 1) * 30.0d);
        }

        /* the cache is up to date */
        dirty = false;

        return bounds;
    }

}
