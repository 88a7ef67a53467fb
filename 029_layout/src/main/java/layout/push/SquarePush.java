package layout.push;

import java.awt.geom.Point2D;

import graph.base.Guard;
import graph.geom.Point;

/**
 * Moves points away from a center, treating the x and y distances separately.
 */
final class SquarePush implements PointMover {

    /**
     * Same blend as CircularPush, applied to each axis on its own.
     */
    public SquarePush(Point center, double innerRadius, double outerRadius, double aspect, double scale) {
        boolean flag = PushFlags.flag;
        this.center = center;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.aspect = aspect;
        this.scale = scale;
        curve = (scale - 1.0D) / (2D * (outerRadius - innerRadius));
        offset = scale * outerRadius - curve * (outerRadius - innerRadius) * (outerRadius - innerRadius);
        if(Guard.flag)
            PushFlags.flag = !flag;
    }

    public void move(Point2D.Double point) {
    	boolean flag = PushFlags.flag;
        double dx = point.x - center.x;
        double dy = point.y - center.y;
        double distanceX = Math.abs(dx);
        // Only the center itself returns here; a point on the center's vertical line still has its y moved.
        if(distanceX == 0.0D && dy == 0.0D)
            return;
        double movedX;
        computeX: {
            if(distanceX < innerRadius) {
                movedX = distanceX * scale;
                if(!flag)
                    break computeX;
            }
            if(distanceX < outerRadius) {
                movedX = distanceX * scale - (distanceX - innerRadius) * (distanceX - innerRadius) * curve;
                if(flag)
                    movedX = offset + distanceX - outerRadius;
            } else {
                movedX = offset + distanceX - outerRadius;
            }
        }
        // The sign of dx puts the point back on its side of the center; the mapping itself only
        // handles distances.
        point.x = center.x + (dx > 0.0D ? movedX : -movedX);
        // The y distance is scaled by aspect before the mapping, and the mapped value is scaled
        // back by aspect afterwards.
        double distanceY = Math.abs(dy) * aspect;
        double movedY;
        if(distanceY < innerRadius) {
            movedY = distanceY * scale;
            if(!flag) {
                point.y = center.y + (dy > 0.0D ? movedY : -movedY) / aspect;
                return;
            }
        }
        if(distanceY < outerRadius) {
            movedY = distanceY * scale - (distanceY - innerRadius) * (distanceY - innerRadius) * curve;
            if(flag)
                movedY = offset + distanceY - outerRadius;
        } else {
            movedY = offset + distanceY - outerRadius;
        }
        point.y = center.y + (dy > 0.0D ? movedY : -movedY) / aspect;
    } 


    private Point center;

    private double aspect;


    private double innerRadius;

    private double outerRadius;

    private double scale;

    private double curve;

    private double offset;

}
