/*
 * Wraps a GraphCopyFactory and passes every call straight to the delegate. The only added step is
 * in postCopy: once the delegate has finished, the owning GraphClipboard is given the source graph
 * and the node and edge copy maps through GraphClipboard.afterCopy.
 */
package app.realizer;

import java.util.Map;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.copy.GraphCopyFactory;

/**
 * Forwards to a delegate and notifies the owner after copying.
 */
class ForwardingHandler implements GraphCopyFactory {

    public Graph createGraph() {
        return delegate.createGraph();
    }

    public Node copyNode(Graph graph, Node node) {
        return delegate.copyNode(graph, node);
    }

    public Edge copyEdge(Graph graph, Node source, Node target, Edge edge) {
        return delegate.copyEdge(graph, source, target, edge);
    }

    public void postCopy(Graph source, Graph target,
                                      Map nodeToNodeCopyMap, Map edgeToEdgeCopyMap) {
        delegate.postCopy(source, target, nodeToNodeCopyMap, edgeToEdgeCopyMap);
        // Runs after the delegate's postCopy, so the clipboard sees the copy maps in the state the
        // delegate leaves them.
        GraphClipboard.afterCopy(owner, source, nodeToNodeCopyMap, edgeToEdgeCopyMap);
    }

    public void preCopy(Graph graph, Graph sub) {
        delegate.preCopy(graph, sub);
    }

    public ForwardingHandler(GraphClipboard owner, GraphCopyFactory delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    final GraphCopyFactory delegate; 

    private final GraphClipboard owner;
}
