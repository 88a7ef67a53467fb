/*
 * Declares a hit test of a node against a point, with tolerances.
 */
package app.overview;

import java.awt.geom.Point2D;

public interface HitTester {
	boolean hitTest(Node object, double x, double y, double tolerance, double weakTolerance, Point2D info);
}
