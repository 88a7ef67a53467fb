/*
 * Scans a polyline's points once and keeps the points with the smallest and largest y and x
 * coordinates; because the comparisons are strict, a tie keeps the earliest point.
 */
package app.layout;

import app.geom.Point;
import app.geom.Polyline;

class ExtremesTracker {
    private Point minY;
    private Point maxY;
    private Point minX;
    private Point maxX;

    ExtremesTracker(Polyline line) {
        Point[] points = Polyline.getPoints(line);
        // The polyline needs at least one point, since an empty array throws on this access.
        minY = points[0];// init with the first one
        maxY = points[0];
        minX = points[0];
        maxX = points[0];
        for(int i = 1; i < points.length; ++i) {
            Point point = points[i];
            // The else-if is enough because a point above the current maximum cannot also lie
            // below the minimum.
            if(point.y > maxY.y)
                maxY = point;
            else if(point.y < minY.y)
                minY = point;
            if(point.x < minX.x)
                minX = point;
            else if(point.x > maxX.x)
                maxX = point;
        }
    }

    public Point getMinY() {
        return minY;
    }

    public Point getMaxY() {
        return maxY;
    }

    public Point getMinX() {
        return minX;
    }

    public Point getMaxX() {
        return maxX;
    }
}
