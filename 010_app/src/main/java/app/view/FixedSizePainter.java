/*
 * Adapts a shape renderer to Drawable: paint calls render with fixed arguments, and getBounds
 * returns a new 100 by 100 rectangle at the origin.
 */
package app.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class FixedSizePainter implements Drawable {
  private final ShapeRenderer renderer;
 
  FixedSizePainter( ShapeRenderer renderer ) {
    this.renderer = renderer;
  }

  public void paint( Graphics2D ctx ) {
    renderer.render( ctx, 0.0, 0.0, 1.0, 0.0 );
  }
  
  public Rectangle getBounds() {
    return new Rectangle( 0, 0, 100, 100 );
  }
}
