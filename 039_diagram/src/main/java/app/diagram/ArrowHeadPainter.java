/*
 * Draws an open arrowhead with its tip at the origin of the current graphics coordinates, as two
 * curved wings that sweep back along negative x.
 */
package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

class ArrowHeadPainter implements Region {
    GeneralPath upperWing;
    GeneralPath lowerWing;

    ArrowHeadPainter() {
        // Each wing runs from the tip to x = -10, y = ±6. The control point (-6, 0) keeps the
        // curve near the axis before it bends outward.
        upperWing = new GeneralPath(GeneralPath.WIND_NON_ZERO, 3);
        upperWing.moveTo(0,0);
        upperWing.quadTo(-6, 0, -10, -6);

        lowerWing = new GeneralPath(GeneralPath.WIND_NON_ZERO, 3);
        lowerWing.moveTo(0,0);
        lowerWing.quadTo(-6, 0, -10, 6);
    }

    public Rectangle getBounds() {
        return null;
    }

    public void paint(Graphics2D g) {
        Stroke stroke = g.getStroke();
        g.setStroke(Strokes.ARROW_HEAD);
        g.draw(upperWing);
        g.draw(lowerWing);
        g.setStroke(stroke);
    }
}
