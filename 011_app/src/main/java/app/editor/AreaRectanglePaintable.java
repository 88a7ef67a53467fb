/*
 * Wraps one rectangle so the owning area drag mode can paint it and report its bounds through the
 * Paintable interface.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A {@link Paintable} for the rectangle of an {@link AreaDragMode}.
 */
class AreaRectanglePaintable implements Paintable {

  private final Rectangle2D rect;
  private final AreaDragMode owner;

  AreaRectanglePaintable( AreaDragMode owner, Rectangle2D rect ) {
    this.owner = owner;
    this.rect = rect;
  }

  public void paint( Graphics2D gfx ) {
    owner.paintBox( gfx, rect );
  }

  public Rectangle getBounds() {
    // Bounds come from the owner rather than the raw rectangle.
    return owner.getBoxBounds( rect );
  }

}
