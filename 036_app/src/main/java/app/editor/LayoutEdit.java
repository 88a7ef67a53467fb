/*
 * Undo and redo call the graph's restoreState and reapplyState respectively.
 */
package app.editor;

import app.lookup.Graph;

class LayoutEdit extends Toggleable {
    private Graph graph;
    LayoutEdit(Graph graph) {
        this.graph = graph;
    }
    public void undo() {
        graph.restoreState();
    }
    public void redo() {
        graph.reapplyState();
    }
}
