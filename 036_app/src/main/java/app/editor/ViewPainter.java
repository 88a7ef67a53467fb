/*
 * Paints an Editor with its sloppy flag forced on, then restores the earlier value. It reports the
 * view's bounds through a single reused Rectangle.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class ViewPainter implements Painter {
    private final Editor view;
    private final Rectangle bounds;

    ViewPainter(Editor view) {

        this.view = view;
        this.bounds = new Rectangle();
    }

    public void paintQuick(Graphics2D grafx) {

        boolean sloppy = view.isSloppy();

        view.setSloppy(true);

        view.paintSloppy(grafx);

        view.setSloppy(sloppy);
    }

    public void paint(Graphics2D grafx) {

        boolean sloppy = view.isSloppy();

        view.setSloppy(true);

        view.paint(grafx);

        view.setSloppy(sloppy);
    }

    public Rectangle getBounds() {

        // Width and height start at -1, so the rectangle reads as empty if getViewBounds sets
        // neither. Every caller gets this same instance.
        bounds.width = -1;
        bounds.height = -1;

        view.getViewBounds(bounds);

        return bounds;
    }
}
