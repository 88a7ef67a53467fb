/*
 * Paints a fixed 16 by 16 icon: a white 14-pixel square inset by one pixel, with an antialiased
 * black 12-pixel disc inset by two, which leaves a one-pixel white ring. The drawing uses a
 * created copy of the graphics context and disposes it, so the caller's colour and hint stay
 * unchanged.
 */
package app.diagram;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

class CircleIcon
  implements Icon
{
  private final ComponentOwner owner;

  CircleIcon(ComponentOwner owner)
  {
    this.owner = owner;
  }

  public void paintIcon(Component component, Graphics graphics, int x, int y)
  {
    Graphics copy = graphics.create();
    copy.setColor(Color.white);
    copy.fillRect(x + 1, y + 1, 14, 14);
    copy.setColor(Color.black);
    ((Graphics2D)copy).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    copy.fillOval(x + 2, y + 2, 12, 12);
    copy.dispose();
  }

  public int getIconWidth()
  {
    return 16;
  }

  public int getIconHeight()
  {
    return 16;
  }
}
