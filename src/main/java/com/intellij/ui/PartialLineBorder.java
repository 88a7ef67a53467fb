/*
 * Line border drawn only on the sides chosen by a bitmask of LEFT, TOP, RIGHT and BOTTOM, with
 * insets reserving the thickness on exactly those sides.
 */
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

public class PartialLineBorder extends LineBorder {
  public static final int LEFT = 1;
  public static final int TOP = 2;
  public static final int RIGHT = 4;
  public static final int BOTTOM = 8;
  /**
   * Bitmask of the flags above; TOP | BOTTOM, that is 10, gives insets of the thickness top and
   * bottom and 0 left and right.
   */
  private int sides;

  public PartialLineBorder (Color color, int sides) {
    this (color, sides, 1);
  }
  
  public PartialLineBorder (Color color, int sides, int thickness) {
      this (color, sides, thickness, false);
  }
  
  public PartialLineBorder (Color color, int sides, int thickness, boolean roundedSides) {
    super (color, thickness, roundedSides);
    this.sides = sides;
  }

  public Insets getBorderInsets (Component c) {
    return new Insets((sides & TOP)!=0?getThickness():0,
                      (sides & LEFT)!=0?getThickness():0,
                      (sides & BOTTOM)!=0?getThickness():0,
                      (sides & RIGHT)!=0?getThickness():0);
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    insets.top = (sides & TOP)!=0?getThickness():0;
    insets.left = (sides & LEFT)!=0?getThickness():0;
    insets.bottom = (sides & BOTTOM)!=0?getThickness():0;
    insets.right = (sides & RIGHT)!=0?getThickness():0;
    return insets;
  }

  public void paintBorder (Component c, Graphics g, int x, int y, int w, int h) {
    Color oldColor = g.getColor();
    g.setColor(getLineColor());
    // Each pass draws one line inward per selected side, shifted by i pixels, so thickness 3
    // yields three nested lines with square corners.
    for (int i=0; i < getThickness(); i++) {
      if ((sides & LEFT)!=0)
        g.drawLine(x + i, y + i, x + i, y + h - i - 1);
      if ((sides & TOP)!=0)
        g.drawLine(x + i, y + i, x + w - i - 1, y + i);
      if ((sides & RIGHT)!=0)
        g.drawLine(x + w - i - 1, y + i, x + w - i - 1, y + h - i - 1);
      if ((sides & BOTTOM)!=0)
        g.drawLine(x + i, y + h - i - 1, x + w - i - 1, y + h - i - 1);
    }
    // Restores the caller's color because the Graphics is shared with later painting.
    g.setColor(oldColor);
  }
}
