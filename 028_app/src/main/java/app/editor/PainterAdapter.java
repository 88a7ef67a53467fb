/*
 * Wraps an ItemPainter: both box queries pass through adjustBox with the item before returning,
 * while both paint calls forward their arguments unchanged.
 */
package app.editor;

import java.awt.Graphics2D;

class PainterAdapter extends AbstractItemPainter {
    public app.geom.Rect getBox(Drawable item) {
        return adjustBox(item, painter.getBox(item));
    }

    public app.geom.Rect getSelectionBox(Drawable item) {
        return adjustBox(item, painter.getSelectionBox(item));
    }

    /**
     * Painting uses the given coordinates as they are, and only the reported boxes are adjusted.
     */
    public void paintSelection(Drawable item, Graphics2D graphics, double x, double y, double width, double height) {
        painter.paintSelection(item, graphics, x, y, width, height);
    }

    public void paintBox(Drawable item, Graphics2D graphics, double x, double y, double width, double height) {
        painter.paintBox(item, graphics, x, y, width, height);
    }

    private final ItemPainter painter;

    PainterAdapter(ItemPainter painter) {
        this.painter = painter;
    }
}
