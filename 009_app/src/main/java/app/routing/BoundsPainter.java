package app.routing;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Provides flexible painting and boxing operations of the
 * <code>EdgePath</code>.
 *
 * If the painting operations are called the <code>sloppyMode</code> is switched to true
 * and reset to the old value after the painting is finished.
 */
final class BoundsPainter implements Painter {
    private final EdgePath view;
    /**
     * A single Rectangle is reused and returned by getBounds, so callers must copy it before the
     * next call.
     */
    private final Rectangle boundsCache;

    /**
     * Creates a new BoundsPainter instance for the given path.
     */
    BoundsPainter(EdgePath view) {
        this.view = view;
        boundsCache = new Rectangle();
    }

    /**
     * Paints a fast <code>Component</code> representation, e.g.
     * a bounding box when <code>sloppyMode</code> is set to <code>true</code>.
     * Invoking this method does not influence the value of <code>sloppyMode</code>.
     *
     * @param gc the <code>Graphics2D</code> to be used for painting
     */
    public void paintFast(Graphics2D gc) {
        boolean oldSloppyMode = view.isSloppy();
        // Sloppy mode is forced on only for this call, and the previous value is put back
        // afterwards.
        view.setSloppy(true);
        view.paintSloppy(gc);
        view.setSloppy(oldSloppyMode);
    }

    /**
     * Paints a full <code>Component</code> representation.
     * Invoking this method does not influence the value of <code>sloppyMode</code>.
     *
     * @param gc the <code>Graphics2D</code> to be used for painting
     */
    public void paint(Graphics2D gc) {
        boolean oldSloppyMode = view.isSloppy();
        // The full paint also runs with sloppy mode forced on. The earlier value is restored
        // afterwards.
        view.setSloppy(true);
        view.paint(gc);
        view.setSloppy(oldSloppyMode);
    }

    /**
     * Returns the bounding box of the <code>Component</code>.
     * Invoking this method does not influence the value of <code>sloppyMode</code>.
     *
     * @return the bounding box of the <code>Component</code>
     */
    public Rectangle getBounds() {
        // A negative size marks the rectangle as nonexistent for Rectangle add/union rules, so the
        // previous call's bounds are not carried over.
        boundsCache.setSize(-1, -1);
        view.getBounds(boundsCache);
        return boundsCache;
    }
}
