/*
 * Undo step for an edge deletion: undo puts the edge back into its graph with reInsertEdge, and
 * redo removes it again.
 */
package app.diagram;

import A.graph.Edge;
import A.graph.Graph;

class EdgeRemoval
          extends UndoStep {
    EdgeRemoval(Graph graph, Edge edge) {
        this.edge = edge;
        this.graph = graph;
    }

    public void undo() {
        graph.reInsertEdge(edge);
    }

    public void redo() {

        graph.removeEdge(edge);
    }

    Edge edge;
    Graph graph;
}
