package app.graph.edit;

import java.awt.Graphics2D;

/**
 * A {@link app.graph.edit.LayerPainter} implementation that simply invokes the sloppy
 * render methods of the containing {@link app.graph.edit.LayeredPainter}, ignoring
 * edge and item levels.
 */
final class SloppyPainter implements LayerPainter {
    private final LayeredPainter painter;

    private SloppyPainter(LayeredPainter painter) {
        this.painter = painter;
    }

    @Override
    public void paintEdge(Graphics2D g, int layer, Context edge) {
        this.painter.drawEdgeSloppy(g, edge);
    }

    @Override
    public void paintItem(Graphics2D g, int layer, Handle item) {
        this.painter.drawItemSloppy(g, item);
    }

    /**
     * The access argument is not used; it only selects this package-visible constructor.
     */
    SloppyPainter(LayeredPainter painter, PainterAccess access) {
        this(painter);
    }
}
