/*
 * Paints one item that can be swapped through setItem, handing bounds and painting to the item
 * painter of the owning layer; until an item is set, nothing is painted.
 */
package app.label;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class ItemDrawable implements Paintable {
    final private ItemLayer outer;
    private LayerItem item;

    ItemDrawable(ItemLayer layer) {
        this.outer = layer;
    }

    public Rectangle getBounds() {
        if ( this.item != null ) {
            return ItemLayer.getItemPainter(this.outer).getBounds(this.item);
        } else {
            // Negative width and height make the rectangle empty, so no area is reported.
            return new Rectangle( 0, 0, -1, -1 );
        }
    }

    public void paint(Graphics2D g) {
        if ( this.item != null ) {
            ItemLayer.getItemPainter(this.outer).paint(g, this.item);
        }
    }

    void setItem(LayerItem i) {
        this.item = i;
    }
}
