/*
 * Adapts an Element to the drawable interface: paint draws the element as if selected and then
 * puts back its previous selection flag, and getBounds recomputes the element's bounds into one
 * reused rectangle.
 */
package app.overview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class CachedBoundsPainter implements ContentDrawable {
    private final Element target;
    private final Rectangle cachedBounds;

    CachedBoundsPainter(Element target) {
        this.target = target;
        this.cachedBounds = new Rectangle();
    }

    public void paintContent(Graphics2D gfx) {
    }

    public void paint(Graphics2D gfx) {
        boolean s = this.target.isSelected();
        // Saving the flag first keeps the forced selection from lasting beyond this call.
        this.target.setSelected(true);
        this.target.paint(gfx);
        this.target.setSelected(s);
    }

    public Rectangle getBounds() {
        // an empty rectangle makes the union start from the target's own bounds
        this.cachedBounds.width = -1;
        this.cachedBounds.height = -1;
        this.target.unionBounds(this.cachedBounds);

        // The same Rectangle instance is returned on every call, so a caller that keeps it sees it
        // change on the next call.
        return this.cachedBounds;
    }
}
