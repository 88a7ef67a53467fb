/*
 * Forwards the renderer calls for the model, edge painting and hot-spot painting to the wrapped
 * ExtendedView, which keeps all the state and logic.
 */
package app.editor;

import java.awt.Graphics2D;

final class ExtendedViewAdapter implements GraphRenderer {
    private final ExtendedView outer;

    private ExtendedViewAdapter(ExtendedView outer) { this.outer = outer; }

    public ViewModel getModel() {
        return outer.getModel();
    }
    
    public void paint(Graphics2D g, EdgeView handler) {
        outer.paint(g, handler);
    }

    public void paintHotSpots(Graphics2D g, NodeView handler) {
        outer.paintHotSpots(g, handler);
    }

    ExtendedViewAdapter(ExtendedView outer, ViewAccess access) {
        this(outer);
    }
}
