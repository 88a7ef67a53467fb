/*
 * Orders nodes by x when horizontal is set, otherwise by y, reading coordinates from the routing
 * context and breaking ties with the other axis.
 */
package app.router.bus;

import java.util.Comparator;

import app.graph.Node;
import app.router.RoutingContext;
import app.util.Numbers;

class PointComparator implements Comparator {
    RoutingContext router;
    boolean horizontal;

    PointComparator(RoutingContext router, boolean horizontal) {
        this.router = router;
        this.horizontal = horizontal;
    }

    public int compare(Object o1, Object o2) {
        // Only nodes at the same position compare as equal.
        int result = horizontal ? Numbers.compare(router.getNodeX((Node)o1), router.getNodeX((Node)o2)) : Numbers.compare(router.getNodeY((Node)o1), router.getNodeY((Node)o2));
        if (result != 0) {
            return result;
        }
        //tie breaking..
        return !horizontal ? Numbers.compare(router.getNodeX((Node)o1), router.getNodeX((Node)o2)) : Numbers.compare(router.getNodeY((Node)o1), router.getNodeY((Node)o2));
    }
}
