package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Paints its icons on top of each other, slot 0 first, so the later slots are overlays (a lock,
 * a marker). The size is that of the largest icon; empty slots paint nothing.
 */
public class LayeredIcon extends CompositeIcon {
  public LayeredIcon(int count) {
    super(count);
  }

  public void paintIcon(Component component, Graphics g, int x, int y) {
    for (int i = 0; i < getCount(); i++) {
      Icon icon = getIcon(i);
      if (icon != null) icon.paintIcon(component, g, x, y);
    }
  }

  public int getIconWidth() {
    int width = 0;
    for (int i = 0; i < getCount(); i++) {
      if (getIcon(i) != null) width = Math.max(width, getIcon(i).getIconWidth());
    }
    return width;
  }

  public int getIconHeight() {
    int height = 0;
    for (int i = 0; i < getCount(); i++) {
      if (getIcon(i) != null) height = Math.max(height, getIcon(i).getIconHeight());
    }
    return height;
  }
}
