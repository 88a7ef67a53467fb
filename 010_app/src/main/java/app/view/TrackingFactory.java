/*
 * Copy factory decorator that delegates creation to an inner factory and records every copy in
 * caller-supplied collections. Node copies are recorded in both directions, copy to original and
 * original to copy. Edge copies are recorded from copy to original and appended to the
 * created-edge list. The collections are filled in place, so the caller reads them after copying.
 */
package app.view;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node;
import app.util.CopyFactory;
import java.util.Map;

class TrackingFactory implements CopyFactory {
    private CopyFactory inner;
    private Map newToOriginal;
    private Map originalToNew;
    private Map edgeToOriginal;
    private EdgeList createdEdges;

    TrackingFactory(CopyFactory inner, EdgeList createdEdges, Map newToOriginal, Map originalToNew, Map edgeToOriginal) {
        this.inner = inner;
        this.newToOriginal = newToOriginal;
        this.originalToNew = originalToNew;
        this.edgeToOriginal = edgeToOriginal;
        this.createdEdges = createdEdges;
    }

    public Edge createEdge(Graph graph, Node source, Node target, Edge original) {
        Edge copy = this.inner.createEdge(graph, source, target, original);
        // Edges are tracked only from copy to original; an original edge copied twice keeps both
        // entries, one per copy.
        this.edgeToOriginal.put(copy, original);
        // Copies are appended in creation order.
        this.createdEdges.add(copy);
        return copy;
    }

    public Node createNode(Graph graph, Node original) {
        Node copy = this.inner.createNode(graph, original);
        // If one original node is copied twice, originalToNew keeps only the latest copy, while
        // newToOriginal holds an entry for each copy.
        this.newToOriginal.put(copy, original);
        this.originalToNew.put(original, copy);
        return copy;
    }

    public Graph getGraph() {
        return this.inner.getGraph();
    }

    /**
     * Passes straight through without recording anything itself.
     */
    public void copyGraph(Graph source, Graph target, Map nodeMap, Map edgeMap) {
        this.inner.copyGraph(source, target, nodeMap, edgeMap);
    }

    public void copyGraph(Graph source, Graph target) {
        this.inner.copyGraph(source, target);
    }
}
