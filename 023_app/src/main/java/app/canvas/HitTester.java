/*
 * Declares one boolean test taking settings, x and y, two scale values and a Point2D.
 */
package app.canvas;

import java.awt.geom.Point2D;

public interface HitTester {
    public boolean hitTest(Settings settings, double x, double y, double factor, double scaleX, Point2D accumArea);
    
}
