/*
 * Wraps an ItemPainter as a PainterBase. Outline requests go to the wrapped painter, and its
 * result then passes through the inherited adjustOutline for the same item. Paint calls are
 * forwarded with all arguments unchanged.
 */
package app.canvas;

import java.awt.Graphics2D;

class PainterAdapter extends PainterBase {

    private final ItemPainter painter;

    PainterAdapter(ItemPainter painter) {
        this.painter = painter;
    }

    @Override
    public app.geom.Outline getOuterOutline(Item item) {
        ItemPainter painter = this.painter;
        return adjustOutline(item, painter.getOuterOutline(item));
    }

    @Override
    public app.geom.Outline getInnerOutline(Item item) {
        ItemPainter painter = this.painter;
        return adjustOutline(item, painter.getInnerOutline(item));
    }

    @Override
    public void paintInner(
            Item item,
            Graphics2D context, double startFraction, double endFraction,
            double maxThickness, double maxWidth) {
        ItemPainter painter1 = this.painter;
        // The fractions and limits reach the wrapped painter as given, with no adjustment on this
        // path.
        painter1.paintInner(item, context, startFraction, endFraction, maxThickness, maxWidth);
    }

    @Override
    public void paintOuter(
            Item item,
            Graphics2D context, double startFraction, double endFraction,
            double maxThickness, double maxWidth) {
        ItemPainter painter1 = this.painter;
        painter1.paintOuter(item, context, startFraction, endFraction, maxThickness, maxWidth);
    }
}
