/*
 * Draws a horizontal line at the ruler origin's y, running from the origin to the stored mouse x
 * with 60 extra units on each side, and a marker at the origin; getBounds reports a box around it.
 * The origin is read from the bridge on each call, so both methods follow its current value.
 */
package app.overview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class SelectionLinePainter implements Drawable {
    private final RulerBridge outer;
    private final Z.geom.Coordinate newMouseCoordinates;

    SelectionLinePainter(final RulerBridge rulerBridge, Z.geom.Coordinate newMouseCoordinates) {
        this.outer = rulerBridge;
        this.newMouseCoordinates = newMouseCoordinates;
    }

    public void paint(Graphics2D gfx) {
        double x1 = Math.min((this.outer.getOrigin()).x, this.newMouseCoordinates.x);
        double x2 = Math.max((this.outer.getOrigin()).x, this.newMouseCoordinates.x);

        gfx.draw(new Line2D.Double(x1 - 60.0D, (this.outer.getOrigin()).y, x2 + 60.0D, (this.outer.getOrigin()).y));
        MarkerPainter.drawMarker(gfx, (this.outer.getOrigin()).x, (this.outer.getOrigin()).y);
    }

    public Rectangle getBounds() {
        double x1 = Math.min((this.outer.getOrigin()).x, this.newMouseCoordinates.x);
        double x2 = Math.max((this.outer.getOrigin()).x, this.newMouseCoordinates.x);

        // Example: origin (100, 50) and mouse x 40 draw the line from -20 to 160, and the bounds
        // come out as x -30, y 30, width 190, height 40, which spans -30 to 160. The int casts
        // truncate toward zero.
        return new Rectangle((int) (x1 - 60.0D - 10.0D), (int) ((this.outer.getOrigin()).y - 20.0D), (int) (x2 - x1 + 130.0D), 40);
    }
}
