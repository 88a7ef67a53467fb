package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/// A [Region] that paints one {@link Rectangle2D} in the diagram.
class RectanglePainter implements Region {
    /// The [DiagramPainter] that paints and measures `rect`.
    private final DiagramPainter owner;

    /// The [Rectangle2D] shown by this region.
    private final Rectangle2D rect;

    /**
     * Stores rect as given, so later changes to it show in the next paint and getBounds.
     */
    RectanglePainter(DiagramPainter owner, Rectangle2D rect) {
        this.owner = owner;
        this.rect = rect;
    }

    // Delegates to `DiagramPainter`'s method.

    public void paint(Graphics2D g) {
        owner.paintRectangle(g, rect);
    }

    public Rectangle getBounds() {
        return owner.boundsOf(rect);
    }
}
