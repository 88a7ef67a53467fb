/*
 * Paints a text box by running the subclass layoutText, filling the bounds with the background
 * unless it is null, then drawing the layout centered in the foreground color.
 */
package app.print;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public abstract class ColoredTextBox extends TextBoxBase
{
  Color background = Color.lightGray;

  public void paint(Graphics2D paramGraphics2D)
  {
    layoutText();
    Graphics2D localGraphics2D = paramGraphics2D;
    if (background != null)
    {
      localGraphics2D.setColor(background);
      localGraphics2D.fill(bounds);
    }
    if ((foreground != null) && (layout != null))
    {
      localGraphics2D.setColor(foreground);
      Rectangle2D localRectangle2D = layout.getBounds();
      // Centers the layout: with bounds y 0 and height 40, and text bounds y -12 and height 15,
      // the baseline lands at 0 + 12 + 12.5 = 24.5.
      layout.draw(localGraphics2D, (float)(bounds.x + (bounds.width - localRectangle2D.getWidth()) / 2.0D), (float)(bounds.y - localRectangle2D.getY() + (bounds.height - localRectangle2D.getHeight()) / 2.0D));
    }
  }

  public Color getBackground()
  {
    return background;
  }

  public void setBackground(Color paramColor)
  {
    background = paramColor;
  }
}
