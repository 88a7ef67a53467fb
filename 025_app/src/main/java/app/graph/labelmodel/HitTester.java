/*
 * Declares one hit test of a point against a center and two radius bounds under a view transform.
 */
package app.graph.labelmodel;

import java.awt.geom.Point2D;

public interface HitTester {
    boolean hitTest(ViewTransform viewTransform, double centerX, double centerY, double maxRadius, double minRadius, Point2D point);
}
