/*
 * A rectangle that paints itself as a frame through the viewport's painter, passing its own
 * bounds, its angle and the painter's style.
 */
package app.ports;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class ViewportPainter extends Rectangle implements Painter {
  public double angle;
  int level;
  private final Viewport viewport;

  ViewportPainter(Viewport viewport) {
    this.viewport = viewport;
  }

  public void paint(Graphics2D devCtx) {
    Viewport.getPainter(viewport).paintFrame(devCtx, x, y, width, height, angle, Viewport.getPainter(viewport).style);
  }

}
