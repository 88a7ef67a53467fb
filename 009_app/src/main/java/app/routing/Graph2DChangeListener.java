/*
 * Acts only on changes of the "Graph2D" property. It detaches the handler from the old graph,
 * attaches it to the new one, and then notifies it.
 */
package app.routing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Adds/removes view specific data when a new
 * <code>Graph2D</code> is associated with the view.
 */
class Graph2DChangeListener implements PropertyChangeListener {
    private final GraphViewHandler handler;

    Graph2DChangeListener(GraphViewHandler handler) {
        this.handler = handler;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("Graph2D".equals(e.getPropertyName())) {
            Graph2D oldGraph = (Graph2D) e.getOldValue();
            Graph2D newGraph = (Graph2D) e.getNewValue();
            // A null old value, when no graph was set before, skips removal. addGraph still runs
            // with whatever the new value is.
            if (oldGraph != null)  {
                handler.removeGraph(oldGraph);
            }
            handler.addGraph(newGraph);
            handler.graphChanged();
        }
    }
}
