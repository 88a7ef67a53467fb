/*
 * Draws an open arrowhead as two quadratic curves that start at the origin and flare back to x =
 * -10, so the tip points along positive x. paint swaps in a shared arrow stroke and then restores
 * the caller's stroke.
 */
package diagram.style;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

class ArrowHead implements Decoration {
    GeneralPath upHead = new GeneralPath(1, 3);
    GeneralPath downHead = new GeneralPath(1, 3);

    public Rectangle getBounds() {
        return null;
    }

    public void paint(Graphics2D gfx) {
        Stroke oldStroke = gfx.getStroke();
        gfx.setStroke(Strokes.ARROW_STROKE);
        gfx.draw(this.upHead);
        gfx.draw(this.downHead);
        gfx.setStroke(oldStroke);
    }

    ArrowHead() {
        this.upHead.moveTo(0.0f, 0.0f);
        this.upHead.quadTo(-6.0f, 0.0f, -10.0f, -6.0f);
        this.downHead.moveTo(0.0f, 0.0f);
        this.downHead.quadTo(-6.0f, 0.0f, -10.0f, 6.0f);
    }
}
