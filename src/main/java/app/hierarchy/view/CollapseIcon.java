/*
 * Paints a fixed 16 by 16 box icon with a white fill, a black border and a black horizontal bar,
 * restoring the caller's colour afterwards.
 */
package app.hierarchy.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class CollapseIcon
  implements Icon
{
  public void paintIcon(Component component, Graphics graphics, int x, int y)
  {
    Color previousColor = graphics.getColor();
    graphics.setColor(Color.white);
    graphics.fillRect(x + 1, y + 1, 14, 14);
    graphics.setColor(Color.black);
    graphics.drawLine(x + 4, y + 8, x + 12, y + 8);
    // drawRect of width 14 covers x+1 through x+15, so the border stays inside the 16-pixel icon.
    graphics.drawRect(x + 1, y + 1, 14, 14);
    graphics.setColor(previousColor);
  }

  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 16;
  }
}
