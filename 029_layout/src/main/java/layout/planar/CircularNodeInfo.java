/*
 * Wraps one graph node as a box or a circle with a fixed size, a movable center, its links, a
 * summed delta and a lower bound on the center's y. setLowerBound and raiseCenterY keep y at or
 * above that bound. Any change to the center drops the cached bounds, so getBounds rebuilds them.
 * Callers add deltas and then call commitDelta, which moves the sum to previousDelta and clears
 * dirty. The static overlaps test chooses a circle-circle distance check, a box-box intersection
 * or a circle-box collision from the two circular flags.
 */
package layout.planar;

import java.util.ArrayList;

import graph.base.GraphElement;
import graph.geom.Bounded;
import graph.geom.Box;
import graph.geom.Point;

class CircularNodeInfo implements Bounded {

    CircularNodeInfo(GraphElement node, boolean movable, Box box, double margin, boolean isCircular) {
        this.node = node;
        // The margin is added to the full width and height, but the center is placed at the box's
        // x and y plus half the grown size, so all the extra space falls to the right and below.
        // For example, a box at (10,20) sized 40x30 with margin 4 becomes 44x34 with center
        // (32,37).
        width = box.width + margin;
        height = box.height + margin;
        centerX = box.getX() + width * 0.5D;
        centerY = box.getY() + height * 0.5D;
        this.movable = movable;
        links = new ArrayList();
        // Delta and previousDelta start at the largest finite double and the lower bound at its
        // negative, so any finite bound passed to setLowerBound takes effect and raiseCenterY is
        // unrestricted until then.
        delta = 1.7976931348623157E+308D;
        previousDelta = 1.7976931348623157E+308D;
        lowerBound = -1.7976931348623157E+308D;
        circular = isCircular;
        // A circle uses its width as its diameter, so its width and height, margin included, must
        // be equal.
        if(circular && width != height)
            throw new IllegalStateException("Circular node info must have width equal to height");
        else
            return;
    }

    public GraphElement getNode() {
        return node;
    }

    public double getPreviousDelta() {
        return previousDelta;
    }

    public double getDelta() {
        return delta;
    }

    public void addDelta(double delta) {
        this.delta += delta;
    }

    /**
     * Ends a round: the summed delta becomes previousDelta, the sum restarts at zero and dirty is
     * cleared.
     */
    public void commitDelta() {
        previousDelta = delta;
        delta = 0.0D;
        dirty = false;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public void setLowerBound(double lowerBound) {
        // The bound only grows, so a smaller value is ignored. When the new bound passes the
        // current center, the center is pushed up to it and the cached bounds are dropped.
        if(this.lowerBound < lowerBound) {
            this.lowerBound = lowerBound;
            if(centerY < lowerBound) {
                bounds = null;
                centerY = lowerBound;
            }
        }
    }

    void addLink(NodeLink link) {
        links.add(link);
    }

    void clearLinks() {
        links.clear();
    }

    public int getLinkCount() {
        return links.size();
    }

    public NodeLink getLink(int index) {
        return (NodeLink)links.get(index);
    }

    public Point getPoint() {
        return new Point(centerX, centerY);
    }

    public double getCenterY() {
        return centerY;
    }

    public double getCenterX() {
        return centerX;
    }

    public void setCenterX(double centerX) {
        bounds = null;
        this.centerX = centerX;
    }

    public void raiseCenterY(double centerY) {
        // The new y is taken only if it lies strictly above the lower bound, and it may be below
        // the current center.
        if(lowerBound < centerY) {
            bounds = null;
            this.centerY = centerY;
        }
    }

    public boolean isMovable() {
        return movable;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    public Box getBounds() {
        // Built lazily and reused until a center change sets it back to null.
        if(bounds == null)
            bounds = new Box(centerX - width / 2D, centerY - height / 2D, width, height);
        return bounds;
    }

    /**
     * Two circles overlap when the distance between centers is below the sum of their radii (half
     * widths); for example, radii 5 and 5 with centers 9 apart overlap. In every other case the
     * boxes must intersect first: two boxes then count as overlapping, and a circle and a box are
     * passed on to collides.
     */
    public static boolean overlaps(CircularNodeInfo one, CircularNodeInfo two) {
        if(one.circular && two.circular) {
            double dx = one.centerX - two.centerX;
            double dy = one.centerY - two.centerY;
            double dist = Math.sqrt(dx * dx + dy * dy);
            return dist < one.width * 0.5D + two.width * 0.5D;
        }
        if(!intersects(one, two))
            return false;
        if(!one.circular && !two.circular)
            return true;
        CircularNodeInfo c = one.circular ? one : two;
        CircularNodeInfo r = one.circular ? two : one;
        return collides(c, r);
    }

    private static boolean collides(CircularNodeInfo c, CircularNodeInfo r) {
        // Requires c to be the circle and r the box, which is the order overlaps passes them in.
        if(!c.circular || r.circular)
            throw new IllegalArgumentException();
        // This check covers a circle lying wholly inside the box, where no edge comes near its
        // center.
        if(containsPoint(r, c.centerX, c.centerY))
            return true;
        double radius = c.width * 0.5D;
        // Otherwise the circle touches the box only if some edge, taken in corner order, lies
        // closer than the radius.
        Point points[] = corners(r);
        return segmentDistance(points[0], points[1], c.centerX, c.centerY) < radius || segmentDistance(points[1], points[2], c.centerX, c.centerY) < radius || segmentDistance(points[2], points[3], c.centerX, c.centerY) < radius || segmentDistance(points[3], points[0], c.centerX, c.centerY) < radius;
    }

    private static final Point[] corners(CircularNodeInfo r) {
        double left = r.centerX - r.width * 0.5D;
        double top = r.centerY - r.height * 0.5D;
        Point c0 = new Point(left, top);
        Point c1 = new Point(left + r.width, top);
        Point c2 = new Point(left + r.width, top + r.height);
        Point c3 = new Point(left, top + r.height);
        return (new Point[] {
            c0, c1, c2, c3
        });
    }

    /**
     * Distance from (x,y) to the segment. If the point projects before segment0, the result is its
     * distance to segment0; if it projects past segment1, its distance to segment1. Otherwise the
     * squared projection is subtracted from the squared distance to segment1, leaving the
     * perpendicular distance. Example: segment (0,0)-(10,0) and point (5,3) give dot 50, then
     * vector (5,-3) with dot 50, so len2 = 2500/100 = 25 and dist = 25+9-25 = 9, result 3.
     */
    private static double segmentDistance(Point segment0, Point segment1, double x, double y) {
        double x1 = segment0.x;
        double x2 = segment1.x;
        double y1 = segment0.y;
        double y2 = segment1.y;
        double px = x2 - x1;
        double py = y2 - y1;
        double dx = x - x1;
        double dy = y - y1;
        double dot = dx * px + dy * py;
        double len2 = 0.0D;
        if(dot > 0.0D) {
            dx = px - dx;
            dy = py - dy;
            dot = dx * px + dy * py;
            if(dot <= 0.0D) {
                len2 = 0.0D;
                if(PlanarFlags.halt)
                    len2 = dot * dot / (px * px + py * py);
            } else
                len2 = dot * dot / (px * px + py * py);
        }
        double dist = dx * dx + dy * dy - len2;
        // Rounding can make the difference slightly negative, so it is clamped to zero before the
        // square root.
        return dist < 0.0D ? 0.0D : Math.sqrt(dist);
    }

    private static boolean containsPoint(CircularNodeInfo r, double x, double y) {
        return Box.contains(r.centerX - r.width * 0.5D, r.centerY - r.height * 0.5D, r.width, r.height, x, y);
    }

    private static boolean intersects(CircularNodeInfo one, CircularNodeInfo two) {
        double lx1 = one.centerX - one.width / 2D;
        double ly1 = one.centerY - one.height / 2D;
        double lx2 = two.centerX - two.width / 2D;
        double ly2 = two.centerY - two.height / 2D;
        // The comparisons are strict, so boxes that only share an edge do not intersect.
        return lx1 + one.width > lx2 && ly1 + one.height > ly2 && lx1 < lx2 + two.width && ly1 < ly2 + two.height;
    }

    private boolean dirty;

    private double centerX;

    private double centerY;

    private final boolean movable;

    private final GraphElement node;

    private final double width;

    private final double height;

    private final ArrayList links;

    private double delta;

    private double previousDelta;

    private double lowerBound;

    private Box bounds;

    private final boolean circular;
}
