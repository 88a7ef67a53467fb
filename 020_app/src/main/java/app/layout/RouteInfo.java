/*
 * Read-only copy of another route's source point and size, taken at construction. count starts at
 * the same size and, unlike the other fields, is mutable and package-visible. Instances come only
 * through the constructor that takes an access token, and sourceOf reads the source statically.
 */
package app.layout;

import app.model.RouteData;
import app.model.RoutePoint;

final class RouteInfo implements RouteData {
    private final RoutePoint source;
    private final int size;
    int count;

    private RouteInfo(RouteData otherRouteInfo) {
        this.source = otherRouteInfo.getSource();
        this.count = otherRouteInfo.getSize();
        this.size = otherRouteInfo.getSize();
    }

    public int getSize() {
        return size;
    }

    public RoutePoint getSource() {
        return source;
    }

    RouteInfo(RouteData otherRouteInfo, RouteInfoAccess access) {
        this(otherRouteInfo);
    }

    static RoutePoint sourceOf(RouteInfo routeInfo) {
        return routeInfo.source;
    }

}
