package com.intellij.ui.plaf.menu;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A one pixel dark frame around a popup window's content.
 */
public class PopupBorder implements Border {
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.setColor(UIManager.getColor("controlDkShadow"));
    g.drawRect(x, y, width - 1, height - 1);
  }

  public Insets getBorderInsets(Component c) {
    return new Insets(1, 1, 1, 1);
  }

  public boolean isBorderOpaque() {
    return true;
  }
}
