/*
 * Copy factory that routes per-node and per-edge copying to its GraphCopySupport owner. Graph
 * creation and the prepare and finish hooks pass straight through to the wrapped inner factory, so
 * only element creation is customized while the surrounding copy steps keep the inner factory's
 * behaviour.
 */
package app.overview;

import Z.graph.Edge;
import Z.graph.Graph;
import Z.graph.Node;
import Z.util.CopyFactory;

import java.util.Map;

class DelegatingFactory implements CopyFactory
{
    private final CopyFactory innerFactory;
    private final GraphCopySupport owner;

    DelegatingFactory(final GraphCopySupport owner, final CopyFactory innerFactory) {
        this.owner = owner;
        this.innerFactory = innerFactory;
    }

    /**
     * The inner factory is never asked for nodes or edges, so element copies come only from the
     * owner's create methods.
     */
    public Node copyNode(final Graph graph, final Node sibling) {
        return this.owner.createNodeCopy(graph, sibling);
    }

    public Edge copyEdge(final Graph graph, final Node source, final Node target, final Edge sibling) {
        return this.owner.createEdgeCopy(graph, source, target, sibling);
    }

    public Graph createGraph() {
        return this.innerFactory.createGraph();
    }

    public void prepareCopy(final Graph baseGraph, final Graph newGraph) {
        this.innerFactory.prepareCopy(baseGraph, newGraph);
    }

    public void finishCopy(final Graph baseGraph, final Graph newGraph, final Map nodeMap, final Map edgeMap) {
        this.innerFactory.finishCopy(baseGraph, newGraph, nodeMap, edgeMap);
    }
}
