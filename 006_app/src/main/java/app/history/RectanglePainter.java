/*
 * Adapts one rectangle to the Drawable interface by delegating both painting and bounds to the
 * owning RectangleRenderer, which decides how the rectangle is drawn and measured.
 */
package app.history;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectanglePainter implements Drawable {

    private final Rectangle2D rect;
    private final RectangleRenderer owner;

    RectanglePainter(RectangleRenderer rr, Rectangle2D r) {
        owner = rr;
        rect = r;
    }

    public void paint(Graphics2D context) {
        owner.paintRect(context, rect);
    }

    public Rectangle getBounds() {
        return owner.rectBounds(rect);
    }
}
