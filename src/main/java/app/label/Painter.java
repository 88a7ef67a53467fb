package app.label;

import java.awt.Graphics2D;

/**
 * Paints custom content into a graphics context.
 */
public interface Painter {
  /**
   * Paints into the rectangle at (x, y) with the given width and height, in g's coordinate space.
   */
  public void paint( final Graphics2D g, final int x, final int y, final int width, final int height );
}
