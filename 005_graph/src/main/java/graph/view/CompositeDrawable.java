/*
 * Treats a list of items as one drawable: painting and bounds go over the items in cursor order,
 * and both loops stop early once Flags.halted is set.
 */
package graph.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class CompositeDrawable extends app.lookup.ItemList implements Drawable
{
    public void paint(Graphics2D g) {
        for (app.lookup.ItemCursor it = cursor(); it.hasNext(); ) {
            ((Drawable)it.next()).paint(g);
            it.advance();
            if (Flags.halted) break;
        }
    }

    public Rectangle getBounds() {
        if (isEmpty()) {
            // An empty list yields a rectangle with negative width and height, which Rectangle
            // treats as having no area.
            return new Rectangle(0, 0, -1, -1);
        }

        app.lookup.ItemCursor it = cursor();
        Drawable d0 = (Drawable)it.next();
        Rectangle r = d0.getBounds().getBounds();
        // The first item was already read above, so the loop advances before its first test and
        // unions from the second item on.
        for (it.advance(); it.hasNext(); it.advance()) {
            Rectangle bounds = ((Drawable)it.next()).getBounds();
            if (Flags.halted) return bounds;
            app.geom.Geometry.union(bounds, r, r);
        }

        return r;
    }
}
