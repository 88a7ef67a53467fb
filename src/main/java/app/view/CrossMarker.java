/*
 * Draws a small plus-shaped cross centred on a point, with arms 3 units long in each direction,
 * and reports integer bounds that enclose it.
 */
package app.view;

import app.editor.Drawable;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class CrossMarker implements Drawable {
    private static final int HALF_LENGTH = 3;
    final double x;
    final double y;

    CrossMarker(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics2D graphics) {
        // A single Line2D object is reused for the horizontal and then the vertical stroke.
        Line2D.Double line = new Line2D.Double(x - 3.0D, this.y, x + 3.0D, this.y);
        graphics.draw(line);
        line.setLine(this.x, y - 3.0D, this.x, y + 3.0D);
        graphics.draw(line);
    }

    public Rectangle getBounds() {
        // Floor and ceil round outward so fractional centres stay enclosed. For example, x = 10.5
        // gives minX 7 and maxX 14, a width of 7.
        int minX = (int) Math.floor(x - 3.0D);
        int maxX = (int) Math.ceil(x + 3.0D);
        int minY = (int) Math.floor(y - 3.0D);
        int maxY = (int) Math.ceil(y + 3.0D);
        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }
}
