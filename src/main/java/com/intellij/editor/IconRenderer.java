/*
 * Paints an icon centred in a given rectangle, and paints nothing when built without one.
 */
package com.intellij.editor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

public class IconRenderer implements Painter {
  private Icon icon;

  public IconRenderer(Icon icon) {
    this.icon = icon;
  }

  public void paint(Component component, Graphics g, Rectangle r) {
    if (icon == null)
      return;
    int h = icon.getIconHeight();
    int w = icon.getIconWidth();
    // Half the spare space goes on each side. For example, a 16-pixel-wide icon in a 20-wide
    // rectangle at x 100 is drawn at x 102.
    icon.paintIcon(component, g, r.x + (r.width - w) / 2, r.y + (r.height - h) / 2);
  }
}
