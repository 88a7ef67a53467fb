/*
 * Paints a 16 by 16 Swing icon: a white 14-pixel square at offset 1 with a black border and a
 * black plus of two 8-pixel strokes crossing at offset 8. The caller's color is restored
 * afterward.
 */
package app.graph.treeview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon showing a plus sign in a box.
 */
class PlusIcon
        implements Icon {
  public void paintIcon(Component component, Graphics graphics, int i, int j) {
    Color color = graphics.getColor();
    graphics.setColor(Color.white);
    graphics.fillRect(i + 1, j + 1, 14, 14);
    graphics.setColor(Color.black);
    graphics.drawLine(i + 8, j + 4, i + 8, j + 12);
    graphics.drawLine(i + 4, j + 8, i + 12, j + 8);
    graphics.drawRect(i + 1, j + 1, 14, 14);
    graphics.setColor(color);
  }

  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 16;
  }
}
