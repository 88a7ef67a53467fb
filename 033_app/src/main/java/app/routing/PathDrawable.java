/*
 * Paints and measures a DrawableItem through the painter of the owning PathView. Until setDrawable
 * supplies an item, painting does nothing and the bounds are an empty rectangle with negative
 * size.
 */
package app.routing;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class PathDrawable implements Paintable {

  private final PathView owner;
  private DrawableItem drawable;

  PathDrawable(PathView owner) {
    this.owner = owner;
  }

  public Rectangle getBounds() {
    if (this.drawable == null) {
      // an empty rectangle
      return new Rectangle(0, 0, -1, -1);
    } else {
      return PathView.getPainter(owner).getBounds(this.drawable);
    }
  }

  public void paint(Graphics2D graphics) {
    if (this.drawable == null) return;
    PathView.getPainter(owner).paint(graphics, this.drawable);
  }

  void setDrawable(DrawableItem drawable) { this.drawable = drawable; }
}
