/*
 * Border that paints a rounded focus outline inset from the component's edges and reserves fixed
 * padding around the content.
 */
package com.intellij.ide.banner;

import com.intellij.ide.ui.laf.darcula.DarculaNewUIUtil;
import com.intellij.ide.ui.laf.darcula.DarculaUIUtil;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.Border;

class FocusBorder implements Border {

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Rectangle r = new Rectangle(x, y, width, height);

    // shrink the painted area by the scaled offset on every side
    int k = JBUI.scale(2);
    r.x += k;
    r.y += k;
    r.width -= 2 * k;
    r.height -= 2 * k;

    // Draws the focus-style outline into the shrunk rectangle, passing the scaled values 2 and 10
    // to the painter.
    DarculaNewUIUtil.INSTANCE.paintComponentBorder(g, r, DarculaUIUtil.Outline.focus, true, true, JBUI.scale(2), JBUI.scale(10));
  }

  @Override
  public Insets getBorderInsets(Component c) {
    // The scaled padding of 5 exceeds the scaled inset of 2, so content stays clear of the painted
    // outline.
    return JBUI.insets(5);
  }

  @Override
  public boolean isBorderOpaque() {
    return false;
  }
}
