/*
 * Callback that moves a point in place; PushLayout passes each node center to it.
 */
package layout.push;

import java.awt.geom.Point2D;

public interface PointMover {
    public void move(Point2D.Double point);
}
