/*
 * Copy factory that routes node and edge creation to the owning CopyHandler's copyNode and
 * copyEdge, while getGraph and both copyGraph overloads go straight to the wrapped factory. The
 * owner decides how each element is copied, and the inner factory supplies the graph-level
 * operations.
 */
package app.view;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node;
import app.util.CopyFactory;
import java.util.Map;

class ForwardingFactory implements CopyFactory {
    private final CopyFactory inner;
    private final CopyHandler owner;

    ForwardingFactory(CopyHandler owner, CopyFactory inner) {
        this.owner = owner;
        this.inner = inner;
    }

    /**
     * The inner factory's createNode is never called here; the owner alone produces the copy.
     */
    public Node createNode(Graph graph, Node original) {
        return this.owner.copyNode(graph, original);
    }

    public Edge createEdge(Graph graph, Node source, Node target, Edge original) {
        return this.owner.copyEdge(graph, source, target, original);
    }

    public Graph getGraph() {
        return this.inner.getGraph();
    }

    public void copyGraph(Graph source, Graph target) {
        this.inner.copyGraph(source, target);
    }

    public void copyGraph(Graph source, Graph target, Map nodeMap, Map edgeMap) {
        this.inner.copyGraph(source, target, nodeMap, edgeMap);
    }
}
