/*
 * A view component for one fixed rectangle: painting and bounds are both delegated to the owning
 * RectangleOverlay, which receives the rectangle given at construction.
 */
package app.magnifier;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectanglePainter implements ViewComponent
{
  private final Rectangle2D rect;
  private final RectangleOverlay owner;

  RectanglePainter(RectangleOverlay owner, Rectangle2D r) {
    this.owner = owner;
    this.rect = r;
  }

  public void paint(Graphics2D gfx) {
    this.owner.paintRectangle(gfx, this.rect);
  }

  public Rectangle getBounds() {
    return this.owner.getRectangleBounds(this.rect);
  }
}
