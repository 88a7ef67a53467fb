/*
 * Computes an edge's path: straight when there are no bends, otherwise smoothed or rounded
 * according to a flag that defaults to true. Both bent variants use a factor of 0.75.
 */
package app.view;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class PathRouter implements PathCalculator {
    private static final double SMOOTHNESS = 0.75D;
    private boolean smoothing;

    public PathRouter() {
        this(true);
    }

    public PathRouter(boolean smoothing) {
        this.smoothing = smoothing;
    }

    public boolean getSmoothing() {
        return this.smoothing;
    }

    public void setSmoothing(boolean smoothing) {
        this.smoothing = smoothing;
    }

    public byte route(EdgeShape shape, BendList bends, GeneralPath path, Point2D source, Point2D target) {
        // The byte returned by the PathUtil call is passed back unchanged. An empty bend list
        // ignores the smoothing flag entirely.
        return !bends.isEmpty() ? (this.getSmoothing() ? PathUtil.smoothPath(shape, path, source, target, 0.75D) : PathUtil.roundedPath(shape, path, source, target, 0.75D)) : PathUtil.straightPath(shape, path, source, target);
    }
}
