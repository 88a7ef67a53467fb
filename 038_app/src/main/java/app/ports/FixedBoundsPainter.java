/*
 * Delegates painting to the renderer with fixed arguments and reports its bounds as a constant 100
 * by 100 rectangle at the origin.
 */
package app.ports;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class FixedBoundsPainter implements Painter {
  private final Renderer renderer;

  FixedBoundsPainter(Renderer renderer) {
    this.renderer = renderer;
  }

  public void paint(Graphics2D devCtx) {
    renderer.render(devCtx, 0, 0, 1.0, 0);
  }

  public Rectangle getBounds() {
    return new Rectangle(0, 0, 100, 100);
  }

}
