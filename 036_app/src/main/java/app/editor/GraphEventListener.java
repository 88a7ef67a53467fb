/*
 * Refreshes the given SourceSpec whenever a graph change event of type 4 arrives; events of every
 * other type are ignored.
 */
package app.editor;

import app.event.GraphChangeEvent;
import app.event.GraphChangeListener;

class GraphEventListener implements GraphChangeListener {

    private final SourceSpec graph;
    private final GraphPanel gui;

    GraphEventListener(GraphPanel gui, SourceSpec graph) {
        this.gui = gui;
        this.graph = graph;
    }

    public void onEvent(GraphChangeEvent data) {
        if (data.getType() == 4) {
            graph.refresh();
        }
    }
}
