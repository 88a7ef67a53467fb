/*
 * Maps a point's distance from the center through a piecewise function and moves the point along
 * the same ray. The constructor derives curve and offset so that the three pieces meet without a
 * jump or a kink. The y offset is divided by aspect before measuring and multiplied back
 * afterwards, so an aspect other than 1 turns the circles into ellipses.
 */
package layout.push;

import java.awt.geom.Point2D;

import graph.geom.Point;

/**
 * Moves points away from a center: inside the inner radius distances are
 * scaled, between the radii they are blended quadratically and beyond the
 * outer radius they are shifted by a constant offset.
 */
final class CircularPush implements PointMover {

    public CircularPush(Point center, double innerRadius, double outerRadius, double scale) {
        this(center, innerRadius, outerRadius, 1.0D, scale);
    }

    public CircularPush(Point center, double innerRadius, double outerRadius, double aspect, double scale) {
        this.center = center;
        this.innerRadius = innerRadius;
        
        this.outerRadius = outerRadius;
        this.scale = scale;
        this.aspect = aspect;
        // With curve = (scale-1)/(2(outer-inner)), the middle piece's slope falls from scale at
        // the inner radius to 1 at the outer radius, and offset is its value there, so the outer
        // piece continues it smoothly. Example with inner 10, outer 20, scale 2: curve is 0.05 and
        // offset is 40 - 0.05*100 = 35.
        curve = (scale - 1.0D) / (2D * (outerRadius - innerRadius));
        offset = scale * outerRadius - curve * (outerRadius - innerRadius) * (outerRadius - innerRadius);
    }

    public void move(Point2D.Double point) {
    	boolean flag = PushFlags.flag;
        double dx = point.x - center.x;
        double dy = (point.y - center.y) / aspect;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // The center has no direction to move along and would cause a division by zero below.
        if(distance == 0.0D)
            return;
        double moved;
        if(distance < innerRadius) {
            // Inside the inner radius the distance is multiplied; in the example, 5 maps to 10.
            moved = distance * scale;
            if(!flag) {
                point.x = center.x + dx * moved / distance;
                point.y = center.y + aspect * dy * moved / distance;
                return;
            }
        }
        if(distance < outerRadius) {
            // In the example, distance 15 maps to 30 - 25*0.05 = 28.75.
            moved = distance * scale - (distance - innerRadius) * (distance - innerRadius) * curve;
            if(flag) {
                moved = offset + distance - outerRadius;
            }
        } else {
            // Beyond the outer radius distances shift by a constant; in the example, 25 maps to 35
            // + 5 = 40.
            moved = offset + distance - outerRadius;
        }
        point.x = center.x + dx * moved / distance;
        point.y = center.y + aspect * dy * moved / distance;
    }

    private Point center;

    private double innerRadius;

    private double outerRadius;

    private double scale;

    private double curve;

    private double offset;

    private double aspect;
}
