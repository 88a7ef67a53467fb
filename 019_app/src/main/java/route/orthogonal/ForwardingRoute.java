package route.orthogonal;

import app.layout.data.LayoutData;

/** A route element that also applies a route layer and reports itself as not routed. */
class ForwardingRoute extends RouteElement {

    private RouteLayer route;

    private ForwardingRoute(RouteLayer route) {
        super(null);
        this.route = route;
    }

    /**
     * Always false for this element, although apply also applies the route layer.
     */
    public boolean isRouted() {
        return false;
    }

    /**
     * The base element is applied first, then the route layer, to the same layout data.
     */
    public void apply(LayoutData path) {
        super.apply(path);
        route.apply(path);
    }

    ForwardingRoute(RouteLayer route, RouteElementAccess access) {
        this(route);
    }

}
