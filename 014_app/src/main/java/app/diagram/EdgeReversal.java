/*
 * Undo step for an edge reversal; undo and redo both call reverseEdge, since reversing twice
 * restores the original direction.
 */
package app.diagram;

import A.graph.Edge;
import A.graph.Graph;

class EdgeReversal
          extends UndoStep {
    EdgeReversal(Graph graph, Edge edge) {
        this.edge = edge;
        this.graph = graph;
    }

    public void undo() {
        graph.reverseEdge(edge);
    }

    public void redo() {
        graph.reverseEdge(edge);
    }

    Edge edge;
    Graph graph;
}
