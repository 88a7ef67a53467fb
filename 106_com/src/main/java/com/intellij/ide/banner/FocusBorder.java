/*
 * Draws the Darcula focus outline as a Swing border. The outline is drawn two scaled pixels inside
 * the component bounds, and the border reserves five scaled pixels of insets on every side.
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
    var r = new Rectangle(x, y, width, height);

    // shrink the painted outline by a scaled gap on every side
    var d = JBUI.scale(2);
    r.x += d;
    r.y += d;
    // With an origin of (0,0), a 100x40 area and scale 1, d is 2, so the outline runs from (2,2)
    // and measures 96x36.
    r.width -= d * 2;
    r.height -= d * 2;

    DarculaNewUIUtil.INSTANCE.paintComponentBorder(g, r, DarculaUIUtil.Outline.focus, true, true, JBUI.scale(2), JBUI.scale(10));
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return JBUI.insets(5);
  }

  @Override
  public boolean isBorderOpaque() {
    return false;
  }
}
