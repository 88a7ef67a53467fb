/*
 * Callback for painting into the integer rectangle at x, y with the given width and height.
 */
package app.diagram;

import java.awt.Graphics2D;

public abstract interface ShapePainter
{
  public abstract void paint(Graphics2D graphics, int x, int y, int width, int height);
}
