/*
 * Holds one cubic curve segment as two control points and an end point, and hands them out either
 * as a path operation or as coordinate arrays. getType reports 2, and every copy method fills
 * exactly six slots and returns 3, the number of points written rather than the number of values.
 */
package app.ports;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

final class CurveSegment extends Segment {
    double x1;
    double y1;
    double x2;
    double y2;
    double x3;
    double y3;

    public int getType() {
        return 2;
    }

    public int copyCoords(double[] coords) {
        coords[0] = x1;
        coords[1] = y1;
        coords[2] = x2;
        coords[3] = y2;
        coords[4] = x3;
        coords[5] = y3;
        // The caller's array needs at least six slots; a shorter one throws
        // ArrayIndexOutOfBoundsException partway through the copy.
        return 3;
    }

    public void appendTo(GeneralPath path) {
        // The coordinates are narrowed to float here, so doubles lose precision; the curve starts
        // from whatever the path's current point is.
        path.curveTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3);
    }

    public int copyCoords(float[] coords) {
        coords[0] = (float) x1;
        coords[1] = (float) y1;
        coords[2] = (float) x2;
        coords[3] = (float) y2;
        coords[4] = (float) x3;
        coords[5] = (float) y3;
        return 3;
    }

    int copyTransformed(float[] coords, AffineTransform transform) {
        coords[0] = (float) x1;
        coords[1] = (float) y1;
        coords[2] = (float) x2;
        coords[3] = (float) y2;
        coords[4] = (float) x3;
        coords[5] = (float) y3;
        // The points are transformed in place, with the same array as source and destination
        // starting at offset 0, so the untransformed values are overwritten.
        transform.transform(coords, 0, coords, 0, 3);
        return 3;
    }

    int copyTransformed(double[] coords, AffineTransform transform) {
        coords[0] = x1;
        coords[1] = y1;
        coords[2] = x2;
        coords[3] = y2;
        coords[4] = x3;
        coords[5] = y3;
        transform.transform(coords, 0, coords, 0, 3);
        return 3;
    }
}
