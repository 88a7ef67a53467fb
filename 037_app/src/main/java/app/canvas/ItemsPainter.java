/*
 * Paints the host's list of PaintSpec items and reports their combined bounds. Both paint and
 * getBounds compute the same origin, the view offset plus the host's padding, and ask each spec
 * for a new painter at that origin, so the reported bounds come from the same painters that draw.
 * Nothing is drawn, and the bounds stay empty, when the item list is null or the host is not
 * visible.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class ItemsPainter implements Painter {
    private final ItemsPaintHost owner;

    ItemsPainter(ItemsPaintHost owner) {
        this.owner = owner;
    }

    @Override
    public void paint(Graphics2D graphics2D) {
        boolean var = RuntimeFlags.guard;
        // The color is set even when nothing is painted afterwards.
        graphics2D.setColor(ItemsPaintHost.getColor(owner));
        if (ItemsPaintHost.getItems(owner) != null && ItemsPaintHost.isVisible(owner)) {
            app.geom.Point point = new app.geom.Point(
                    ItemsPaintHost.getViewParams(owner).offsetX + ItemsPaintHost.getPadX(owner),
                    ItemsPaintHost.getViewParams(owner).offsetY + ItemsPaintHost.getPadY(owner));
            for (int i = 0; i < ItemsPaintHost.getItems(owner).size(); i++) {
                PaintSpec model = (PaintSpec) ItemsPaintHost.getItems(owner).get(i);
                Painter painter = model.createPainter(owner, point);
                painter.paint(graphics2D);
                if (var) {
                    break;
                }
            }
        }
    }

    @Override
    public Rectangle getBounds() {
        boolean var = RuntimeFlags.guard;
        // Starts as an empty rectangle with negative size, and is returned as it is when the host
        // is hidden or has no items.
        Rectangle frame = new Rectangle(0, 0, -1, -1);
        if (ItemsPaintHost.getItems(owner) != null && ItemsPaintHost.isVisible(owner)) {
            app.geom.Point offset = new app.geom.Point(
                    ItemsPaintHost.getViewParams(owner).offsetX + ItemsPaintHost.getPadX(owner),
                    ItemsPaintHost.getViewParams(owner).offsetY + ItemsPaintHost.getPadY(owner));
            for (int i = 0; i < ItemsPaintHost.getItems(owner).size(); i++) {
                PaintSpec model = (PaintSpec) ItemsPaintHost.getItems(owner).get(i);
                Painter painter = model.createPainter(owner, offset);
                Rectangle bounds = painter.getBounds();
                if (var) {
                    return bounds;
                }
                // Each painter's bounds are folded into frame, which is both an input and the
                // result.
                app.geom.Geometry.union(bounds, frame, frame);
            }
            return frame;
        }
        return frame;
    }
}
