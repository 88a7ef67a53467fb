/*
 * Holds a label's text, font, text colour and owner, and leaves layout to subclasses. updateLayout
 * is expected to fill layout and labelBounds, and getBounds calls it first so the returned bounds
 * follow the current text and font.
 */
package app.graphview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public abstract class AbstractTextLabel
        implements LabelModel, Paintable {
    /**
     * Starts as an empty string, drawn in 24-point plain Dialog in black.
     */
    String text = "";
    Font font = new Font("Dialog", Font.PLAIN, 24);
    Color textColor = Color.black;
    LabelOwner owner;
    TextLayout layout;
    Rectangle2D.Double labelBounds = new Rectangle2D.Double();

    public void setOwner(LabelOwner owner) {
        this.owner = owner;
    }

    public abstract void paint(Graphics2D paramGraphics2D);

    public Rectangle getBounds() {
        updateLayout();
        // Rounds outward to the smallest integer Rectangle that encloses the double bounds.
        return labelBounds.getBounds();
    }

    abstract void updateLayout();

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public LabelOwner getOwner() {
        return owner;
    }

    /**
     * Same effect as setOwner.
     */
    public void attachOwner(LabelOwner owner) {
        this.owner = owner;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }
}
