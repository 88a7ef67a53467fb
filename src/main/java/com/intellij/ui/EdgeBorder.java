/*
 * Border whose painted sides are chosen by a bit mask, with insets of 2 pixels on each selected
 * side and 0 on the others. The constructor taking a mask recomputes the insets from it, while the
 * no-argument one keeps all four sides with 2-pixel insets, the same result updateInsets gives for
 * ALL_SIDES.
 */
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A border which paints 2 lines on each selected side,
 * one in the {@link UIManager} "Separator.shadow" color and
 * next to it one in the "Separator.highlight" color.
 */
public class EdgeBorder implements Border
{
  /**
   * Each side owns one hex digit of the mask, so any nonzero bit within that digit selects the
   * side; ALL_SIDES is 0xFFFF.
   */
  public static final int RIGHT_MASK  = 0xF000;
  public static final int BOTTOM_MASK = 0x0F00;
  public static final int LEFT_MASK   = 0x00F0;
  public static final int TOP_MASK    = 0x000F;
  public static final int ALL_SIDES = RIGHT_MASK | BOTTOM_MASK | LEFT_MASK | TOP_MASK;

  private Insets insets;
  private int sides = ALL_SIDES;

  public EdgeBorder(int sides)
  {
    insets = new Insets( 2, 2, 2, 2 );
    this.sides = sides;
    updateInsets();
  }

  public EdgeBorder()
  {
    insets = new Insets(2, 2, 2, 2);
  }

  public boolean isBorderOpaque()
  {
    return true;
  }

  /**
   * Returns the same Insets instance on every call, the one updateInsets writes into.
   */
  public Insets getBorderInsets(Component c)
  {
    return insets;
  }

  /**
   * Top and left draw the shadow line on the outer edge with the highlight inside it; bottom and
   * right reverse this, with the highlight outermost. Example: x 0 and width 10 put the right
   * shadow at x 8 and its highlight at x 9.
   */
  public void paintBorder(Component c, Graphics g,
                          int x, int y, int width, int height)
  {
    Color shadow = UIManager.getColor("Separator.shadow");
    Color highlight = UIManager.getColor("Separator.highlight");

    final Color savedColor = g.getColor();

    if ((sides & TOP_MASK) != 0)
    {
      g.setColor(shadow);
      g.drawLine(x, y, x + width - 1, y);

      g.setColor(highlight);
      g.drawLine(x, y + 1, x + width - 1, y + 1);
    }

    if ((sides & LEFT_MASK) != 0)
    {
      g.setColor(shadow);
      g.drawLine(x, y, x, y + height - 1);

      g.setColor(highlight);
      g.drawLine(x + 1, y, x + 1, y + height - 1);
    }

    if ((sides & BOTTOM_MASK) != 0)
    {
      g.setColor(shadow);
      g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
      g.setColor(highlight);
      g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    if ((sides & RIGHT_MASK) != 0)
    {
      g.setColor(shadow);
      g.drawLine(x + width - 2, y, x + width - 2, y + height - 1);

      g.setColor(highlight);
      g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    }

    // Restores the caller's color so the Graphics is left with the color it had.
    g.setColor(savedColor);
  }

  
  protected void updateInsets()
  {
    insets.top    = (sides & TOP_MASK) == 0 ? 0 : 2;
    insets.left   = (sides & LEFT_MASK) == 0 ? 0 : 2;
    insets.bottom = (sides & BOTTOM_MASK) == 0 ? 0 : 2;
    insets.right  = (sides & RIGHT_MASK) == 0 ? 0 : 2;
  }


}
