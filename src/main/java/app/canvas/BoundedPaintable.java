/*
 * Pairs painting onto a Graphics2D with reporting a bounding Rectangle.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface BoundedPaintable {
    void paint(Graphics2D graphics);

    Rectangle getBounds();
}
