/*
 * Paints a label as a filled box with its text layout centred inside it, refreshing the layout
 * first.
 */
package app.graphview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public abstract class BackgroundTextLabel extends AbstractTextLabel {
    Color fillColor = Color.lightGray;

    public void paint(Graphics2D g) {
        updateLayout();
        // A null fill colour leaves the background unpainted, and a null text colour or layout
        // skips the text.
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fill(labelBounds);
        }
        if (textColor != null && layout != null) {
            g.setColor(textColor);
            Rectangle2D bounds = layout.getBounds();
            float dx = (float) (labelBounds.x + (labelBounds.width - bounds.getWidth()) / 2.0D);
            // Layout bounds are measured from the baseline, so subtracting their y aligns the text
            // top before centring. Label (0, 0, 100, 40) with text bounds (0, -18, 60, 22) gives
            // dx 20, dy 27.
            float dy = (float) (labelBounds.y - bounds.getY() + (labelBounds.height - bounds.getHeight()) / 2.0D);
            layout.draw(g, dx, dy);
        }
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }
}
