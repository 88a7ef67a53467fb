/*
 * Declares one hit check of an edge realizer against two coordinate pairs.
 */
package app.routing.config;

import java.awt.geom.Point2D;

public interface HitTester {
   boolean hits(EdgeRealizer edge, double x1, double y1, double x2, double y2, Point2D result);
}
