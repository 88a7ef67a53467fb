/*
 * Paints a prerendered image centered on a delegate drawable's position, while content painting
 * still goes to the delegate. The constructor copies the given rectangle, keeps its size, stores
 * half of that size, and takes the center from a DrawableLocation over the delegate.
 */
package app.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class OffsetImagePainter implements CompositeDrawable {
  private final CompositeDrawable delegate;
  private final BufferedImage image;
  private final Rectangle bounds;
  private final app.util.Location halfSize;
  private app.util.Location center;
  
  OffsetImagePainter(CompositeDrawable delegate, BufferedImage image, Rectangle r) {
    this.delegate = delegate;
    this.image = image;
    bounds = new Rectangle(r.x, r.y, r.width, r.height);
    halfSize = app.util.Locations.fixed(r.getWidth()*0.5, r.getHeight()*0.5);
    center = new DrawableLocation( delegate );
  }
  
  int getWidth() {
    return bounds.width;
  }

  int getHeight() {
    return bounds.height;
  }

  public void paint(Graphics2D ctx) {
    // Called for its side effect: it moves the rectangle to the current center before the image is
    // drawn.
    getBounds();
    ctx.drawImage( image, bounds.x, bounds.y, null );
  }

  public void paintContent(Graphics2D ctx) {
    delegate.paintContent( ctx );
  }

  public Rectangle getBounds() {
    // Example: center (100, 50) with size 40 by 20 gives the top-left corner (80, 40); casts
    // truncate toward zero. The internal rectangle is returned.
    bounds.x = (int)(center.getX() - halfSize.getX());
    bounds.y = (int)(center.getY() - halfSize.getY());
    return bounds;
  }
  
  static BufferedImage getImage( OffsetImagePainter painter ) {
    return painter.image;
  }
}
