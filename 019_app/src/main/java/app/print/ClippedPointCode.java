/*
 * Moves a point onto the clipped position that the EdgeInfo gives for it and reports through a
 * small bit code which axes the clip changed. computeOutcode reads the ViewContext origin and the
 * EdgeInfo anchor and writes the snapped result back into the caller's point. acceptsEdge returns
 * false for every edge.
 */
package app.print;

import java.awt.geom.Point2D;

import app.geom.PivotPoint;

class ClippedPointCode extends OutcodeBase {
    private final EdgeInfo info;
    private final byte type;
    private final ViewContext context;

    ClippedPointCode(ViewContext context, double tolerance, EdgeInfo info, byte type) {
        super(tolerance);
        this.context = context;
        this.info = info;
        this.type = type;
    }

    public boolean acceptsEdge(PivotPoint src, PivotPoint tgt, byte contextOutcode) {
        return false;
    }

    /**
     * The point is taken relative to the context origin and passed to info.pivotAt. The clipped
     * pivot, minus the EdgeInfo anchor, is snapped on the chosen axis and written into point: type
     * 0 moves y (and also x when DragRealizer.flag is set), type 1 moves x, and any other type
     * leaves point unchanged.
     */
    public byte computeOutcode(final PivotPoint at, Point2D.Double point, final byte contextOutcode) {
        final double x = point.x;
        final double y = point.y;
        final double dx = x - context.getOrigin().x; // relative to the origin
        final double dy = y - context.getOrigin().y; // relative to the origin
        final PivotPoint clip = info.pivotAt(dx, dy);
        PointContext pointContext = new PointContext(context.getOrigin(), x, y);
        PivotPoint clipAnchor = info.getAnchor();
        switch (type) {
            case 0:
                point.setLocation(x, pointContext.yAxis.snap(clip.getY() - clipAnchor.getY()));
                if (DragRealizer.flag) {
                    point.setLocation(pointContext.xAxis.snap(clip.getX() - clipAnchor.getX()), point.y);
                    break;
                }
                break;
            case 1:
                point.setLocation(pointContext.xAxis.snap(clip.getX() - clipAnchor.getX()), y);
                break;
        }

        // bit 1: x was clipped, bit 2: y was clipped
        int result = 0;
        // The bits compare the unsnapped offsets with the clip, not the written point: dx 5 with
        // clip x 3 and dy equal to clip y returns 1.
        if (dx != clip.getX()) {
            result |= 1;
        }
        if (dy != clip.getY()) {
            result |= 2;
        }
        return (byte) result;
    }
}
