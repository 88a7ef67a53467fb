/*
 * Drawable that wraps one rectangle and hands both painting and bounds to its RectanglePainter, so
 * the painter alone decides how the rectangle looks and what area it reports.
 */
package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectangleDrawable implements Drawable {
    RectangleDrawable(RectanglePainter painter, Rectangle2D rectangle2d) {
        owner = painter;
        rect = rectangle2d;
    }

    public void paint(Graphics2D g) {
        owner.paintRectangle(g, rect);
    }

    public Rectangle getBounds() {
        return owner.getRectangleBounds(rect);
    }

    private final RectanglePainter owner;
    private final Rectangle2D rect;
}
