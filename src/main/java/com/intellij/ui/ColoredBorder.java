/*
 * Swing border with an optional color per side and one shared thickness in pixels. A side whose
 * color is null gets a zero inset and is not painted.
 */
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class ColoredBorder implements Border {
    private Color leftColor;
    private Color rightColor;
    private Color topColor;
    private Color bottomColor;
    private int thickness;

    /**
     * Reports false, so Swing does not count on this border to fill its whole area.
     */
    public boolean isBorderOpaque() {
        return false;
    }

    public ColoredBorder(Color top, Color left, Color bottom, Color right, int thickness) {
        this.topColor = top;
        this.leftColor = left;
        this.rightColor = right;
        this.bottomColor = bottom;
        this.thickness = thickness;
    }

    public Insets getBorderInsets(Component c) {
        // Each side's inset is the thickness only if that side has a color: a red top with
        // thickness 2 and the rest null gives Insets(2, 0, 0, 0).
        return new Insets((topColor != null ? getThickness() : 0),
                          (leftColor != null ? getThickness() : 0),
                          (bottomColor != null ? getThickness() : 0),
                          (rightColor != null ? getThickness() : 0));
    }

    /**
     * Writes into the caller's Insets and returns that same object instead of allocating a new
     * one.
     */
    public Insets fillBorderInsets(Component c, Insets insets) {
        insets.top = (topColor != null ? getThickness() : 0);
        insets.left = (leftColor != null ? getThickness() : 0);
        insets.bottom = (bottomColor != null ? getThickness() : 0);
        insets.right = (rightColor != null ? getThickness() : 0);
        return insets;
    }

    public void paintBorder(Component c, Graphics g,
                            int x, int y,
                            int width, int height) {

        Color oldColor = g.getColor();
        // Each pass i draws one line per colored side, i pixels in from the edge. With width 10
        // and thickness 2, the left lines sit at x and x+1 and the right lines at x+9 and x+8.
        for (int i = 0; i < getThickness(); i++) {
            // Sides are drawn left, top, right, bottom, so a later side overwrites the shared
            // corner pixel. Top wins the top-left corner, right wins the top-right, and bottom
            // wins both bottom corners.
            if (leftColor != null) {
                g.setColor(leftColor);
                g.drawLine(x + i, y + i, x + i, y + height - i - 1);
            }

            if (topColor != null) {
                g.setColor(topColor);
                g.drawLine(x + i, y + i, x + width - i - 1, y + i);
            }

            if (rightColor != null) {
                g.setColor(rightColor);
                g.drawLine(x + width - i - 1, y + i, x + width - i - 1, y + height - i - 1);
            }

            if (bottomColor != null) {
                g.setColor(bottomColor);
                g.drawLine(x + i, y + height - i - 1, x + width - i - 1, y + height - i - 1);
            }

        }
        // Restores the caller's color so painting leaves the Graphics as it found it.
        g.setColor(oldColor);
    }

    public int getThickness() {
        return thickness;
    }
}
