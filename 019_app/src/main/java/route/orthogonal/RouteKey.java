package route.orthogonal;

import app.geom.PivotPoint;
import app.layout.EdgeStyle;

/**
 * Key combining a point and an edge style.
 */
class RouteKey {
    private final PivotPoint route;

    private final EdgeStyle style;

    /* Style used when no style is given. */
    private final static EdgeStyle ZERO = EdgeStyle.of((byte) 0x0);

    /**
     * Constructs a key; the point only takes part if the style is given and
     * enabled.
     * 
     * @param r
     *            the point
     * @param style
     *            the edge style, or <code>null</code>
     */
    RouteKey(PivotPoint r, EdgeStyle style) {
        // The point takes part only when a style is given and enabled. Otherwise, keys with equal
        // styles are equal whatever their points.
        this.route = (style != null && style.isEnabled()) ? r : null;
        // A missing style becomes ZERO, so such a key equals a key built with ZERO and the same
        // point.
        this.style = style == null ? ZERO : style;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final RouteKey key = (RouteKey) o;

        if (this.route != null ? !this.route.equals(key.route) : key.route != null) {
            return false;
        }

        if (!this.style.equals(key.style)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // The hash uses the same two fields as equals, which keeps the two consistent.
        int result = this.route != null ? this.route.hashCode() : 0;
        result = 31 * result + this.style.hashCode();

        return result;
    }
}
