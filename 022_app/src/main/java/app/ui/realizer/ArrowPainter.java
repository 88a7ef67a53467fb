/*
 * Draws an open arrowhead as two curved wings that meet just left of the origin and point toward
 * positive x, using the shared curve stroke.
 */
package app.ui.realizer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

class ArrowPainter implements Paintable {
    GeneralPath upperWing = new GeneralPath(1, 3);
    GeneralPath lowerWing = new GeneralPath(1, 3);

    ArrowPainter() {
        // Each wing curves from (-11, ±5) through control point (-4, ±5) to (-1, ±0.25), so the
        // two wings cross slightly at the tip.
        this.upperWing.moveTo(-11.0f, -5.0f);
        this.upperWing.quadTo(-4.0f, -5.0f, -1.0f, 0.25f);
        this.lowerWing.moveTo(-11.0f, 5.0f);
        this.lowerWing.quadTo(-4.0f, 5.0f, -1.0f, -0.25f);
    }

    public Rectangle getBounds() {
        return null;
    }

    public void paint(Graphics2D graphics2D) {
        // The caller's stroke is restored afterwards so later drawing is unaffected.
        Stroke stroke = graphics2D.getStroke();
        graphics2D.setStroke(LineStyles.curveStroke);
        graphics2D.draw(this.upperWing);
        graphics2D.draw(this.lowerWing);
        graphics2D.setStroke(stroke);
    }
}
