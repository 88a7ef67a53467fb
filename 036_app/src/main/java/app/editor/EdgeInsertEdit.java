package app.editor;

import app.lookup.Edge;
import app.lookup.Graph;

/**
 * <code>EdgeInsertEdit</code> is a <code>Toggleable</code> representing
 * the insertion of a previously removed edge into the graph.
 */
class EdgeInsertEdit extends Toggleable {

    /** The edge handle. */
    Edge edge;
    /** The associated model. */
    Graph graph;

    /**
     * Constructs a new toggleable for the specified graph and edge handle.
     */
    EdgeInsertEdit(Graph graph, Edge edge) {
        super();
        this.edge = edge;
        this.graph = graph;
    }

    /**
     * Undoes this edit, i.e. removes the previously inserted edge.
     */
    public void undo() {
         // Undo removes the edge and redo re-inserts it, so the two must alternate, starting with
         // undo.
         graph.removeEdge(edge);
    }

    /**
     * Redoes this edit, i.e. re-inserts the previously removed edge.
     */
    public void redo () {
        graph.reInsertEdge(edge);
    }

}
