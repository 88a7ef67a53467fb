/*
 * Paints a print decoration as a filled box with its text centered inside, once layoutFooter has
 * set the bounds and the text layout.
 */
package app.routing.config;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public abstract class ColoredShape extends PrintDecoration {

    Color color = Color.lightGray;

    public void paint(Graphics2D g) {
        layoutFooter();
        if (this.color != null) {
            g.setColor(this.color);
            g.fill(super.bounds);
        }

        if (super.textColor != null && super.textLayout != null) {
            g.setColor(super.textColor);
            Rectangle2D textBounds = super.textLayout.getBounds();
            // Subtracting the layout's y moves the baseline so the text top meets the box top, and
            // half the spare height then centers it. A box at y 100 with height 40 and text at y
            // -12 with height 15 gives a baseline of 124.5.
            super.textLayout.draw(g, (float) (super.bounds.x + (super.bounds.width - textBounds.getWidth()) / 2.0D), (float) (super.bounds.y - textBounds.getY() + (super.bounds.height - textBounds.getHeight()) / 2.0D));
        }

    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
