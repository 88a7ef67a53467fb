/*
 * Marks a point with a plus sign: two 6-unit strokes crossing at the center, with bounds rounded
 * outward to integers.
 */
package app.diagram;

import app.editor.Drawable;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class CrossMarker implements Drawable {
    CrossMarker(double d0, double d1) {
        centerX = d0;
        centerY = d1;
    }

    /**
     * One Line2D draws the horizontal stroke, then is moved to the vertical one.
     */
    public void paint(Graphics2D g) {
        Line2D.Double line2d = new Line2D.Double(centerX - (double) 3, centerY,
                centerX + (double) 3, centerY);
        g.draw(line2d);
        line2d.setLine(centerX, centerY - (double) 3, centerX,
                centerY + (double) 3);
        g.draw(line2d);
    }

    public Rectangle getBounds() {
        // Flooring the minimum and ceiling the maximum keeps fractional ends inside; center (10.5,
        // 4) gives Rectangle(7, 1, 7, 6).
        int i = (int) Math.floor(centerX - (double) 3);
        int j = (int) Math.ceil(centerX + (double) 3);
        int k = (int) Math.floor(centerY - (double) 3);
        int l = (int) Math.ceil(centerY + (double) 3);
        return new Rectangle(i, k, j - i, l - k);
    }

    private static final int ARM_LENGTH = 3;
    final double centerX;
    final double centerY;
}
