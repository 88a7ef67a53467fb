/*
 * Forwards node and edge paint callbacks to a single GraphPainter, passing the graphics and level
 * through unchanged.
 */
package app.editor;

import java.awt.Graphics2D;

final class PaintDelegate implements PaintListener {

    private final GraphPainter painter;

    private PaintDelegate(GraphPainter painter) {
        this.painter = painter;
    }

    /**
     * Delegates to the GraphPainter.
     */
    public void paintItem(Graphics2D g, int level, NodeView item) {
        painter.paintNode(g, level, item);
    }

    /**
     * Delegates to the GraphPainter.
     */
    public void paintEdge(Graphics2D g, int level, EdgeView edge) {
        painter.paintEdge(g, level, edge);
    }

    /**
     * The token argument is not used; this overload gives package code access to the private
     * constructor.
     */
    PaintDelegate(GraphPainter painter, PainterToken token) {
        this(painter);
    }
}
