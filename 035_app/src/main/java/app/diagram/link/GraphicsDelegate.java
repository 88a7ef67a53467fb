package app.diagram.link;

import java.awt.Graphics2D;

/**
 * Forwards node and label drawing unchanged to the wrapped painter. The constructor is private, so
 * only this class can create one.
 */
final class GraphicsDelegate implements GraphicsPainter {
    private final GraphPainter painter;

    private GraphicsDelegate(GraphPainter painter) {
        this.painter = painter;
    }

    /**
     * Dispatch to the wrapped paint delegate.
     */
    public void drawNode(Graphics2D aide, int filter, GraphModel model) {
        painter.drawNode(aide, filter, model);
    }

    /**
     * Dispatch to the wrapped paint delegate.
     */
    public void drawLabel(Graphics2D aide, int filter, Node flat) {
        painter.drawLabel(aide, filter, flat);
    }
}
