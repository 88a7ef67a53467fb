/*
 * Base for marker icons drawn in local coordinates around the origin. paint swaps in the marker
 * stroke, calls drawDecorations and then puts back the caller's stroke. The base drawDecorations
 * draws nothing, and subclasses override it to combine the drawing helpers.
 */
package app.realizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;

/**
 * Abstract superclass for marker icons.
 */
abstract class Marker implements Drawable {
    /**
     * A circle of diameter 10 centred at (-15, 0): x runs from -20 to -10 and y from -5 to 5.
     */
    private final Ellipse2D hitArea = new Ellipse2D.Double(-20, -5,
            10, 10);

    /**
     * Returns <code>null</code>.
     */
    public Rectangle getBounds() {
        return null;
    }

    public void paint(Graphics2D g) {
        Stroke oldStroke = g.getStroke();
        g.setStroke(Strokes.MARKER);
        drawDecorations(g);
        g.setStroke(oldStroke);
    }

    void drawDecorations(Graphics2D g) {
    }

    void drawBar(Graphics2D g) {
        g.drawLine(-15, -8, -15, 8);
    }

    void drawArrowHead(Graphics2D g) {
        g.drawLine(-10, 0, 2, 8);
        g.drawLine(-10, 0, 2, 0);
        g.drawLine(-10, 0, 2, -8);
    }

    void drawStem(Graphics2D g) {
        g.drawLine(-6, -8, -6, 8);
    }

    void drawShaft(Graphics2D g) {
        g.drawLine(-10, -8, -10, 8);
    }

    void drawClipped(Graphics2D g) {
        Shape clip = g.getClip();
        // clipRect intersects with any existing clip, leaving x from -12 to 0 and y from -10 to
        // 10. The arrowhead lines run from x -10 to 2, so the last 2 units of each are cut off at
        // x 0.
        g.clipRect(-12, -10, 12, 20);
        drawArrowHead(g);
        g.setClip(clip);
    }

    void drawHitArea(Graphics2D g) {
        Color fill = g.getColor();
        g.setColor(Color.WHITE);
        // Fills in white and then outlines in the caller's colour, which is restored before the
        // outline is drawn.
        g.fill(hitArea);
        g.setColor(fill);
        g.draw(hitArea);
    }

}
