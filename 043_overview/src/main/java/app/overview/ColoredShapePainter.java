/*
 * Paints a shape in two layers: first its rectangle filled with the fill color, which is light
 * gray unless changed, and then its text layout centered inside that rectangle. A null fill color
 * skips the fill, and a null text color or text layout skips the text.
 */
package app.overview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public abstract class ColoredShapePainter
        extends ShapePainter
{

    Color fillColor;

    public ColoredShapePainter() {
        this.fillColor = Color.lightGray;
    }

    @Override
    public void paint(final Graphics2D gfx) {
        // Refreshes the layout before rect and textLayout are read below.
        this.updateLayout();
        if (this.fillColor != null) {
            gfx.setColor(this.fillColor);
            gfx.fill(this.rect);
        }
        if (this.textColor != null && this.textLayout != null) {
            gfx.setColor(this.textColor);
            // Text bounds are measured from the baseline, so y is negative above it. For a rect at
            // y=10 with height 40 and bounds y=-12 and height 16, the baseline lands at
            // 10+12+(40-16)/2 = 34.
            final Rectangle2D bounds = this.textLayout.getBounds();
            // center the text inside the shape
            this.textLayout.draw(gfx, (float)(this.rect.x + (this.rect.width - bounds.getWidth()) / 2.0), (float)(this.rect.y - bounds.getY() + (this.rect.height - bounds.getHeight()) / 2.0));
        }
    }

    public Color getFillColor() {
        return this.fillColor;
    }

    public void setFillColor(final Color fillColor) {
        this.fillColor = fillColor;
    }
}
