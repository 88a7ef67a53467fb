/*
 * Painting callback given a graphics context and an integer rectangle to draw into.
 */
package app.magnifier;

import java.awt.Graphics2D;

public interface Painter
{
  void paint(Graphics2D gfx, int x, int y, int w, int h);
}
