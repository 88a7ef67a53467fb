/*
 * Composite layer that starts with a background and a foreground child and paints by walking its
 * children cursor, calling each child's full paint or its paintSloppy variant. Bounds and hit
 * tests come from the inherited content-bounds and hit-test helpers.
 */
package app.routing;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

final class CompositeLayer extends Layer implements CompositeMarker {
    CompositeLayer() {
        // The background is added before the foreground, so it is drawn first, and covered, if
        // children() yields children in the order they were added.
        add(new BackgroundLayer());
        add(new ForegroundLayer());
    }

    public void paint(Graphics2D g) {
        H.reflect.Cursor it = children();
        while (it.isValid()) {
            Layer.toDrawable(it.current()).paint(g);
            it.advance();
        }
    }

    /**
     * Walks the children the same way as paint, but calls paintSloppy on each instead of paint.
     */
    public void paintFast(Graphics2D g) {
        H.reflect.Cursor it = children();
        while (it.isValid()) {
            Layer.toDrawable(it.current()).paintSloppy(g);
            it.advance();
        }
    }

    public Rectangle getBounds() {
        return getContentBounds();
    }

    H.reflect.HitResult findAt(Point2D p) {
        return hitTest(p.getX(), p.getY());
    }
}
