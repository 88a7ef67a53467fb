package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Adapts a {@link Painter} to a {@link Drawable} with fixed bounds.
 */
final class PaintableBounds implements Drawable {
  /** The managed painter. */
  private final Painter source;

  PaintableBounds(final Painter source) {
    this.source = source;
  }

  public void paint(final Graphics2D ctx) {
    // The painter always gets the same fixed arguments, whatever the bounds are.
    source.paint(ctx, 0.0, 0.0, 1.0, 0.0);
  }

  /**
   * The bounds do not depend on the painter. A new Rectangle is returned on each call.
   */
  public Rectangle getBounds() {
    // fixed 100x100 area
    return new Rectangle(0, 0, 100, 100);
  }

}
