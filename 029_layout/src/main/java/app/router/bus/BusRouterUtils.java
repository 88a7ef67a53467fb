/*
 * Static geometry and bookkeeping helpers for the bus router. The helpers turn an edge's route
 * into an axis-parallel point list, test whether routes are orthogonal or made of right,
 * 135-degree and straight turns, group edges by their keys into sorted RouteGroups, and snap,
 * intersect, expand and order segments and coordinates. Several tests compare coordinates within
 * EPSILON, while others use exact equality. The debug helpers share a DebugMap stored under
 * DEBUG_INFO_KEY: getDebugInfo creates it and resets its "BACKBONES" list, addBackbones fills that
 * list, and drawBackbones turns each stored line into a node.
 */
package app.router.bus;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.graph.DebugMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Graph;
import app.graph.Node;
import app.graph.PointCursor;
import app.graph.PointList;
import app.router.Box;
import app.router.RoutingContext;
import app.geom.Bounds;
import app.geom.Point;
import app.geom.PointIterator;
import app.geom.Route;
import app.geom.Segment;
import app.geom.SegmentIterator;
import app.geom.Size;
import app.geom.Vector;
import app.util.MapFactory;

/**
 * Static helper methods used by the bus router.
 */
public class BusRouterUtils {
    static final boolean DEBUG = false;
    static final String DEBUG_INFO_KEY = "y.layout.router.BusRouter.DEBUG_INFO_DPKEY";

    private static final int ONE = 1;
    private static final int THREE = 3;

    /**
     * Tolerance of 0.0001 used by isEqual, isNear, the orthogonality tests and duplicate-point
     * removal.
     */
    static final double EPSILON = Math.pow(0.1, 4);

    private static final double ANGLE_135 = 3 * Math.PI / 4;
    private static final double ANGLE_90 = Math.PI / 2;
    private static final double ANGLE_180 = Math.PI;
    /**
     * Tolerance for segment deltas in isSimpleRoute and for the angle checks, in radians for the
     * angles.
     */
    private static final double TOLERANCE = 0.01;

    private BusRouterUtils() {
    }

    /**
     * Builds a rectangular route from an existing one.
     * @param e the edge to rebuild the route for
     */
    public static PointList buildRoute(Edge e, RoutingContext router) {
        // Walks the segments while holding the start of the current run in currentPoint and its
        // orientation in horizontal. Axis-parallel segments that keep the orientation add nothing,
        // so they merge into one run. The first segment decides the initial orientation, and a
        // non-horizontal first segment counts as vertical.
        PointList orthogonalRoute = new PointList();

        Point currentPoint = null;
        boolean horizontal = false;
        Segment currentSegment = null;
        Segment[] segments = getSegments(e, router);
        // Fewer than two distinct route points give no segments, so no route is built.
        if (segments.length == 0) {
            return null;
        }
        for (int i = 0; i < segments.length; i++) {
            currentSegment = segments[i];
            if (currentPoint == null) {
                currentPoint = currentSegment.getStart();
                horizontal = isHorizontal(currentSegment);
            } else if (isHorizontal(currentSegment) && !horizontal || isVertical(currentSegment) && horizontal) {
                Point bendPoint;
                if (horizontal) {
                    bendPoint = new Point(currentPoint.getX(), currentSegment.getEnd().getY());
                } else {
                    bendPoint = new Point(currentSegment.getEnd().getX(), currentPoint.getY());
                }
                orthogonalRoute.add(currentPoint);
                currentPoint = bendPoint;
                horizontal = !horizontal;
            } else if (!isAxisAligned(currentSegment)) {
                Segment nextSegment = null;
                if (i + 1 < segments.length) {
                    nextSegment = segments[i + 1];
                }
                // A slanted segment is resolved at once into its end coordinate when the following
                // segment turns. Otherwise it is split halfway: for example, with currentPoint
                // (0,0) in a vertical run and a last segment from (0,10) to (10,20), endPoint is
                // (10 - 10/2, 0) = (5,0).
                boolean hasBend = nextSegment != null && isHorizontal(nextSegment) != horizontal;
                Point currentEnd = currentSegment.getEnd();
                Point endPoint;
                if (hasBend) {
                    endPoint = horizontal ? new Point(currentPoint.getX(), currentEnd.getY()) : new Point(currentEnd.getX(), currentPoint.getY());
                } else {
                    endPoint = horizontal ? new Point(currentPoint.getX(), currentEnd.getY() - currentSegment.getDeltaY() / 2) : new Point(currentEnd.getX() - currentSegment.getDeltaX() / 2, currentPoint.getY());
                }
                orthogonalRoute.add(currentPoint);
                double width = Math.abs(currentSegment.getStart().getX() - currentEnd.getX());
                if (!hasBend) {
                    width /= 2;
                }
                currentPoint = endPoint;
                horizontal = !horizontal;
            }
        }
        // Closes the route with the start of the last run and the true end of the final segment.
        orthogonalRoute.add(currentPoint);
        orthogonalRoute.add(currentSegment.getEnd());
        return orthogonalRoute;
    }

    private static Segment[] getSegments(Edge e, RoutingContext router) {
        Route r = router.getRoute(e);
        // Duplicates are removed first so that zero-length segments do not reach the orientation
        // tests.
        r = removeDuplicates(r);
        if (r.size() <= 1) {
            return new Segment[0];
        }

        SegmentIterator it = r.segmentIterator();
        // The array is sized from the iterator's count, and the loop then fills every slot in
        // order.
        Segment[] s = new Segment[it.count()];

        int i = 0;
        while (it.hasNext()) {
            s[i++] = it.next();
            it.advance();
        }
        return s;
    }

    private static Route removeDuplicates(Route r) {
        // A null route or a route with one point is returned as it is.
        if (r == null || r.size() <= 1) {
            return r;
        }

        List list = new ArrayList(r.size());
        Point l = null;
        for (PointIterator it = r.iterator(); it.hasNext();) {
            Point p = it.next();
            // Only consecutive repeats are dropped: A,A,B,A keeps A,B,A.
            if (l == null || !l.equals(p)) {
                list.add(p);
            }
            l = p;
            it.advance();
        }
        return new Route(list);
    }

    private static boolean isHorizontal(Segment s) {
        return Math.abs(s.getDeltaY()) < EPSILON;
    }

    private static boolean isVertical(Segment s) {
        return Math.abs(s.getDeltaX()) < EPSILON;
    }

    private static boolean isAxisAligned(Segment s) {
        return isVertical(s) || isHorizontal(s);
    }

    /**
     * True when each pair of consecutive points shares x or y within EPSILON. An empty list or a
     * list of one point is orthogonal.
     */
    static boolean isOrthogonalRoute(PointList list) {
        Point pa = null;
        for (PointCursor pc = list.cursor(); pc.hasNext();) {
            Point pb = (Point) pc.next();
            if (pa != null) {
                if (Math.abs(pa.x - pb.x) > EPSILON &&
                    Math.abs(pa.y - pb.y) > EPSILON) return false;
            }
            pa = pb;
            pc.advance();
        }
        return true;
    }

    /**
     * Accepts a route whose first and last segments are axis-parallel and whose inner segments are
     * axis-parallel or 45-degree diagonals (dx and dy equal within TOLERANCE). Each turn must be
     * close to 90, 135 or 180 degrees. Steps shorter than TOLERANCE on both axes are skipped and
     * do not update the reference vector.
     */
    static boolean isSimpleRoute(Edge e, RoutingContext router) {
        Point[] points = getPoints(e, router);
        if (points.length < 2 ||
            !isNear(points[0], points[1]) ||
            !isNear(points[points.length - 2], points[points.length - 1])) {
            return false;
        }
        Vector v0 = new Vector(points[1], points[0]);
        for (int i = 1; i < points.length - 1; i++) {
            double dx = Math.abs(points[i].getX() - points[i + 1].getX());
            double dy = Math.abs(points[i].getY() - points[i + 1].getY());
            if (dx > TOLERANCE || dy > TOLERANCE) {
                // A segment slanted on both axes is rejected unless it is a diagonal, for example
                // dx=3, dy=3 passes while dx=3, dy=5 fails.
                if (dx > TOLERANCE && dy > TOLERANCE && Math.abs(dx - dy) > TOLERANCE) {
                    return false;
                }
                Vector v = new Vector(points[i + 1], points[i]);
                double a = angleBetween(v0, v);
                if (!isRightAngle(a) && !isDiagonal135(a) && !isStraightAngle(a)) {
                    return false;
                }
                v0 = v;
            }
        }
        return true;
    }

    private static Point[] getPoints(Edge e, RoutingContext router) {
        List l = new ArrayList();
        Point previous = null;
        for (PointIterator it = router.getRoute(e).iterator(); it.hasNext();) {
            Point current = it.next();
            // Each point is compared with the point just before it in the input, not with the last
            // point kept, and dropped when closer than EPSILON.
            if (previous == null || Point.distance(previous, current) > EPSILON) {
                l.add(current);
            }
            previous = current;
            it.advance();
        }
        return (Point[])l.toArray(new Point[l.size()]);
    }

    /**
     * True when the points share x or share y within EPSILON, which makes the segment between them
     * horizontal or vertical.
     */
    static boolean isNear(Point p0, Point p1) {
        return Math.abs(p0.x - p1.x) < EPSILON || Math.abs(p0.y - p1.y) < EPSILON;
    }

    private static double angleBetween(Vector v0, Vector v1) {
        // Measures the angle against the reversed earlier vector, so a path that goes straight on
        // gives 180 degrees. Values above PI are folded back into 0..PI, so 3*PI/2 becomes PI/2.
        double a = Vector.angle(v1, new Vector(-v0.getX(), -v0.getY()));
        if (a > ANGLE_180) {
            a = 2 * ANGLE_180 - a;
        }
        return a;
    }

    private static boolean isRightAngle(double d) {
        return d - TOLERANCE < ANGLE_90 && d + TOLERANCE > ANGLE_90;
    }

    private static boolean isDiagonal135(double d) {
        return d - TOLERANCE < ANGLE_135 && d + TOLERANCE > ANGLE_135;
    }

    private static boolean isStraightAngle(double d) {
        return d - TOLERANCE < ANGLE_180 && d + TOLERANCE > ANGLE_180;
    }

    /**
     * Creates RouteGroups from the given edges.
     */
    static RouteGroup[] createRouteGroups(RoutingContext router, EdgeCursor edges, EdgeMap dpKey) {
        // Edges without a key, or with a null value in dpKey, each get a fresh Object as key and
        // so form a group of their own. Keyed edges with the same key.getKey() share one
        // RouteGroup.
        HashMap group2rg = new HashMap(); // maps groups (Object) to RouteGroups
        List rgList = new ArrayList();
        for (edges.reset(); edges.valid(); edges.next()) {
            Edge e = edges.current();

            NodeKey key;
            if ((dpKey != null) && (dpKey.get(e) != null)) {
                key = (NodeKey)dpKey.get(e);
            } else {
                key = new NodeKey(new Object());
            }

            RouteGroup rg;
            if (group2rg.containsKey(key.getKey())) {
                rg = (RouteGroup)group2rg.get(key.getKey());
            } else {
                rg = new RouteGroup(router, key.getKey());
                group2rg.put(key.getKey(), rg);
                rgList.add(rg);
            }
            rg.add(e, key);
        }

        // Groups are created in first-seen order and then sorted by RouteGroup's natural ordering.
        Collections.sort(rgList);

        RouteGroup[] rgArray = (RouteGroup[])rgList.toArray(new RouteGroup[rgList.size()]);
        return rgArray;
    }

    static int getDebugLevel(Graph g) {
        // Level 0 is returned when no debug map is stored on the graph.
        return (g.getData(DEBUG_INFO_KEY) == null) ? 0 : g.getData(DEBUG_INFO_KEY).getInt("LEVEL");
    }

    /**
     * Creates the debug map on first use. Each call replaces the "BACKBONES" entry with an empty
     * list, so lines added earlier are lost.
     */
    static DebugMap getDebugInfo(Graph g) {
        DebugMap map = (DebugMap)g.getData(DEBUG_INFO_KEY);
        if (map == null) {
            map = MapFactory.createDebugMap();
            g.setData(DEBUG_INFO_KEY, map);
        }
        PointList pl = new PointList();
        map.put("BACKBONES", pl);
        return map;
    }

    static void drawBackbones(RoutingContext router) {
        DebugMap map = (DebugMap)router.getData(DEBUG_INFO_KEY);
        Collection pl = (Collection)map.get("BACKBONES");
        for (Iterator it = pl.iterator(); it.hasNext();) {
            Line l = (Line)it.next();
            Node n = router.createNode();
            Bounds bounds = l.getBounds();
            // Each backbone line becomes a node 5 units thick, centred on the line. Lines narrower
            // than 5 are treated as vertical and all others as horizontal. The node inherits the
            // value that addBackbones stored for the line.
            if( bounds.getWidth()<5.0)
            {
                router.setSize(n, 5.0, bounds.getHeight());
                router.setLocation(n, bounds.getX()-2.5, bounds.getY());
            }else
            {
                router.setSize(n, bounds.getWidth(), 5.0);
                router.setLocation(n, bounds.getX(), bounds.getY()-2.5);
            }

            map.put(n, map.get(l));
        }
    }

    /**
     * Expects getDebugInfo to have created the map and its "BACKBONES" list. Each backbone's line
     * is appended, and the line is mapped to the value stored for the backbone's key.
     */
    static void addBackbones(Graph g, List backbones) {
        DebugMap map = (DebugMap)g.getData(DEBUG_INFO_KEY);
        Collection dbgPl = (Collection)map.get("BACKBONES");
        for (Iterator it = backbones.iterator(); it.hasNext();) {
            Backbone bb = (Backbone)it.next();
            dbgPl.add(bb.getLine());
            map.put(bb.getLine(), map.get(bb.getKey()));
        }
    }

    /**
     * A null source array adds nothing.
     */
    static void addAllFrom(Collection dest, Collection[] source) {
        if (source != null) {
            for (int i = 0; i < source.length; i++) {
                dest.addAll(source[i]);
            }
        }
    }

    /**
     * Sets the flag to true in the map for every point of the list.
     */
    static void markRoute(DebugMap map, PointList pl) {
        PointCursor pc = pl.cursor();
        while (pc.hasNext()) {
            map.setBool(pc.next(), true);
            pc.advance();
        }
    }

    /**
     * Creates a reversed version of the given point array.
     */
    static Point[] reversePoints(Point[] points) {
        Point[] result = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            result[points.length - 1 - i] = points[i];
        }
        return result;
    }


    /**
     * Returns true if the routes of the current graph are axis parallel.
     */
    static boolean isAxisParallelGraph(RoutingContext router) {
        Point[] points;
        Route r;
        Point a, b;
        // Exits at the first segment of any edge that changes both x and y by EPSILON or more. A
        // graph with no edges counts as axis-parallel.
        for (EdgeCursor ec = router.edgeCursor(); ec.valid(); ec.next()) {
            r = router.getRoute(ec.current());
            points = r.toPointArray();
            for (int i = 1; i < points.length; i++) {
                a = points[i - 1];
                b = points[i];
                if (!isEqual(a.x, b.x) && !isEqual(a.y, b.y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns whether the two values differ by less than EPSILON.
     */
    static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    static int compareDouble(double a, double b) {
        // Follows Double.compareTo, so NaN sorts above every value and -0.0 sorts below 0.0.
        return new Double(a).compareTo(new Double(b));
    }

    /**
     * The snap helpers pass ONE as the precision to Rounding, while roundCoordinate passes THREE.
     */
    static double snapDown(double d) {
        return Rounding.floor(d, ONE);
    }

    static double snapNearest(double d) {
        return Rounding.round(d, ONE);
    }

    static double snapUp(double d) {
        return Rounding.ceil(d, ONE);
    }

    static double roundCoordinate(double d) {
        return Rounding.round(d, THREE);
    }

    static Point snapPoint(Point p) {
        return new Point(roundCoordinate(p.x), roundCoordinate(p.y));
    }

    static Size snapRect(Size d) {
        return new Size(roundCoordinate(d.getWidth()), roundCoordinate(d.getHeight()));
    }

    /**
     * Rounds the given array in place and returns that same array. A null array gives null.
     */
    static Point[] snapPoints(Point[] p) {
        if (p == null) {
            return null;
        }
        for (int i = 0; i < p.length; i++) {
            p[i] = snapPoint(p[i]);
        }
        return p;
    }

    static Line snapSegment(Line l) {
        return new Line(roundCoordinate(l.getX1()), roundCoordinate(l.getY1()), roundCoordinate(l.getX2()), roundCoordinate(l.getY2()));
    }

    /**
     * With routeIsHorizontal, the route's first two points are used. Otherwise the last point and
     * the one before it are used, in that reversed order. The route needs at least two points. The
     * result is null unless the two points share x or y exactly.
     */
    static Line createEdgeSegment(Point[] route, boolean routeIsHorizontal) {
        Point p0;
        Point p1;
        if (routeIsHorizontal) {
            p0 = new Point(route[0].getX(), route[0].getY());
            p1 = new Point(route[1].getX(), route[1].getY());
        } else {
            p0 = new Point(route[route.length - 1].getX(), route[route.length - 1].getY());
            p1 = new Point(route[route.length - 2].getX(), route[route.length - 2].getY());
        }
        if (p0.getX() == p1.getX() || p0.getY() == p1.getY()) {
            return new Line(p0, p1);
        } else {
            return null;
        }
    }

    /**
     * Grows the segment's bounding box by gap on every side. For example, a line from (10,5) to
     * (2,5) with gap 1 gives x=1, y=4, w=10, h=2.
     */
    static Rectangle2D getSegmentBounds(Line l, double gap) {
        double x = Math.min(l.getX1(), l.getX2()) - gap;
        double y = Math.min(l.getY1(), l.getY2()) - gap;
        double w = Math.abs(l.getX2() - l.getX1()) + 2 * gap;
        double h = Math.abs(l.getY2() - l.getY1()) + 2 * gap;
        return new Rectangle2D.Double(x, y, w, h);
    }

    static Rectangle2D createRectangle(double x, double y, double w, double h, double gap) {
        return new Rectangle2D.Double(x - gap, y - gap, w + 2 * gap, h + 2 * gap);
    }

    /**
     * An offset of zero keeps the points in their given order. Otherwise the segment is ordered by
     * increasing coordinate and lengthened by offset at both ends. Equal y within EPSILON means
     * horizontal; every other pair is treated as vertical at p's x.
     */
    static Segment createExpandedSegment(Point p, Point q, double offset) {
        if (isEqual(offset, 0.0d)) {
            return new Segment(p, q);
        }
        if (isEqual(p.getY(), q.getY())) {
            double x1 = Math.min(p.getX(), q.getX());
            double x2 = Math.max(p.getX(), q.getX());
            return new Segment(new Point(x1 - offset, p.getY()), new Point(x2 + offset, p.getY()));
        } else { // vertical
            double y1 = Math.min(p.getY(), q.getY());
            double y2 = Math.max(p.getY(), q.getY());
            return new Segment(new Point(p.getX(), y1 - offset), new Point(p.getX(), y2 + offset));
        }
    }

    static Point2D intersect(Line a, Line b, boolean allowEndPoints) {
        if (!a.intersects(b)) {
            return null;
        }
        double x1 = a.getX2() - a.getX1();
        double y1 = a.getY2() - a.getY1();
        double x2 = b.getX2() - b.getX1();
        double y2 = b.getY2() - b.getY1();

        // Uses the cross product of the direction vectors. p is the parameter along line a, so the
        // result is a's start plus p times a's direction. With allowEndPoints false, a hit within
        // EPSILON of a's own ends (p near 0 or 1) is rejected.
        double dm = x2 * y1 - y2 * x1;
        if (dm == 0) {
            // parallel lines
            return null;
        }
        double p = (x2 * (b.getY1() - a.getY1()) + y2 * (a.getX1() - b.getX1())) / dm;
        if (!allowEndPoints && (isEqual(p, 0.0d) || isEqual(p, 1.0d))) {
            return null;
        }
        return new Point2D.Double(a.getX1() + p * x1, a.getY1() + p * y1);
    }

    /**
     * Returns the coordinates at which the given axis parallel line crosses the other lines.
     */
    static double[] getIntersectionParams(Line lineA, Collection otherLines) {
        // Orientation is tested with exact equality. A slanted lineA yields an empty array.
        boolean aHorizontal = lineA.getY1() == lineA.getY2();
        boolean aVertical = lineA.getX1() == lineA.getX2();
        if (!aHorizontal && !aVertical) {
            return new double[0];
        }
        List result = new ArrayList();
        for (Iterator it = otherLines.iterator(); it.hasNext();) {
            Line lineB = (Line)it.next();
            boolean bHorizontal = lineB.getY1() == lineB.getY2();
            boolean bVertical = lineB.getX1() == lineB.getX2();
            // Only perpendicular axis-parallel lines can give a crossing. The result holds the
            // crossing's x when lineA is horizontal and its y when lineA is vertical, in the order
            // the lines are iterated.
            if ((!bHorizontal && !bVertical) || (aHorizontal && bHorizontal) || (aVertical && bVertical)) {
                continue; // skip parallel and non axis parallel segments
            }
            Point2D isec = intersect(lineB, lineA, true);
            if (isec == null) {
                continue;
            }
            result.add(new Double(getPoint2DCoordinate(isec, aHorizontal)));
        }
        return toDoubleArray(result);
    }


    /**
     * Returns the top, right, bottom and left sides in that order. Each side runs toward
     * increasing x or y.
     */
    static Line[] toSegments(Box box) {
        Point upperLeft = new Point(box.getX(), box.getY());
        Point upperRight = new Point(box.getX() + box.getWidth(), box.getY());
        Point lowerRight = new Point(box.getX() + box.getWidth(), box.getY() + box.getHeight());
        Point lowerLeft = new Point(box.getX(), box.getY() + box.getHeight());

        Line l0 = new Line(upperLeft, upperRight);
        Line l1 = new Line(upperRight, lowerRight);
        Line l2 = new Line(lowerLeft, lowerRight);
        Line l3 = new Line(upperLeft, lowerLeft);
        return new Line[] { l0, l1, l2, l3 };
    }

    /**
     * When the vector is no longer than offset, end is returned unchanged. Otherwise the vector is
     * scaled by (length - offset) / length and added to end: a length of 10 with offset 3 gives a
     * factor of 0.7.
     */
    static Point shortenPoint(Point start, Point end, double offset) {
        Vector v = new Vector(start, end);
        if (v.length() <= offset) {
            return end;
        }
        double factor = (v.length() - offset) / v.length();
        v.scale(factor);
        return Vector.add(end, v);
    }

    static double roundToGrid(double value, int refPos, double sectionWidth) {
        return roundToGridCore(value, refPos, sectionWidth, null);
    }


    static double roundToGridFlag(double value, int refPos, double sectionWidth, boolean next) {
        return roundToGridCore(value, refPos, sectionWidth, next ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Snaps a value to the grid that starts at refPos and has the spacing sectionWidth.
     * @param next null: nearest grid position, false: lower grid position, true: upper grid position
     */
    private static double roundToGridCore(double value, int refPos, double sectionWidth, Boolean next) {
        // Finds the grid line at or below value and rounds it to an integer. Example: value 18.7,
        // refPos 2, width 5 gives floor(16.7/5)=3, so 3*5+2=17. The nearest mode keeps 17 because
        // 1.7 < 2.5, and next=true gives 22.
        double leftValue = Math.floor(0.5 + Math.floor((value - refPos) / sectionWidth) * sectionWidth + refPos);

        // A value already on the grid (within EPSILON) is returned in every mode.
        if (isEqual(value, leftValue)) {
            return leftValue;
        }
        if (next != null) {
            return next.booleanValue() ? leftValue + sectionWidth : leftValue;
        }

        return Math.abs(value - leftValue) < 0.5 * sectionWidth ? leftValue : leftValue + sectionWidth;
    }

    /**
     * Moves the nearest grid position by one spacing at most in each direction to fit [min,max].
     * NaN means no grid position was found. Example with refPos 2, width 5, value 18: the position
     * is 17. With min 20 it becomes 22. With min 23 and max 24, 22 is still below 23, so NaN is
     * returned.
     */
    static double roundToGridInRange(double value, int refPos, double sectionWidth, double min, double max) {
        double res = roundToGrid(value, refPos, sectionWidth);
        if (res < min) {
            res += sectionWidth;
        }
        if (res > max) {
            res -= sectionWidth;
        }
        if (res < min) {
            return Double.NaN;
        } else {
            return res;
        }
    }

    static double getPoint2DCoordinate(Point2D point, boolean horizontal) {
        return horizontal ? point.getX() : point.getY();
    }

    static double getPointCoordinate(Point point, boolean horizontal) {
        return horizontal ? point.getX() : point.getY();
    }

    /**
     * Expects every element to be a Double.
     */
    static double[] toDoubleArray(Collection c) {
        double[] result = new double[c.size()];
        int i = 0;
        for (Iterator it = c.iterator(); it.hasNext(); i++) {
            result[i] = ((Double)it.next()).doubleValue();
        }
        return result;
    }


    /**
     * Splits the given paths into two lists of expanded segments, one per orientation.
     */
    public static List[] splitPaths(List paths, double offset) {
        // Snaps each path's points in place before adding it. finish is called after all paths are
        // added and before the pairs are read.
        PathSplitter splitter = new PathSplitter();
        for (Iterator it = paths.iterator(); it.hasNext();) {
            splitter.add(snapPoints((Point[])it.next()));
        }
        splitter.finish();

        // Index 0 of the result holds the segments for orientation true and index 1 those for
        // false. Each index pair is turned into a segment expanded by offset.
        boolean[] orientations = new boolean[] { true, false };
        List[] result = new List[orientations.length];
        for (int i = 0; i < orientations.length; ++i) {
            List pairs = splitter.getPairs(orientations[i]);
            result[i] = new ArrayList(pairs.size());

            for (Iterator it = pairs.iterator(); it.hasNext();) {
                IndexPair pair = (IndexPair)it.next();
                Point p = splitter.getPoints().pointAt(pair.getFirst());
                Point q = splitter.getPoints().pointAt(pair.getSecond());
                result[i].add(createExpandedSegment(p, q, offset));
            }
        }
        return result;
    }

    /**
     * Orders the points by x when horizontal, otherwise by y. When the coordinates are equal, b
     * comes first.
     */
    static Point[] orderPointPair(Point a, Point b, boolean horizontal) {
        return getPointCoordinate(a, horizontal) < getPointCoordinate(b, horizontal) ? new Point[] { a, b } : new Point[] { b, a };
    }

    static Point[] orderPoints(Point a, Point b, boolean horizontal) {
        return orderPointPair(a, b, horizontal);
    }
}
