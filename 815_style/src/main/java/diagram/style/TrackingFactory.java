/*
 * Wraps a graph factory and records, in caller-supplied maps, which new node or edge was created
 * from which original. Nodes are recorded in both directions and edges only from new to old. Every
 * created edge is also added to a shared edge collection, and callers read the maps and the
 * collection after copying.
 */
package diagram.style;

import java.util.Map;

class TrackingFactory implements h.copy.GraphFactory {
    private h.copy.GraphFactory delegate;
    private Map newToOldNodes;
    private Map oldToNewNodes;
    private Map newToOldEdges;
    private h.graph.EdgeCollection createdEdges;

    TrackingFactory(h.copy.GraphFactory delegate, h.graph.EdgeCollection createdEdges, Map newToOldNodes, Map oldToNewNodes, Map newToOldEdges) {
        this.delegate = delegate;
        this.newToOldNodes = newToOldNodes;
        this.oldToNewNodes = oldToNewNodes;
        this.newToOldEdges = newToOldEdges;
        this.createdEdges = createdEdges;
    }

    @Override // h.copy.GraphFactory
    public h.graph.Edge createEdge(h.graph.Graph graph, h.graph.Node source, h.graph.Node target, h.graph.Edge edge) {
        h.graph.Edge newEdge = this.delegate.createEdge(graph, source, target, edge);
        this.newToOldEdges.put(newEdge, edge);
        this.createdEdges.add(newEdge);
        return newEdge;
    }

    @Override // h.copy.GraphFactory
    public h.graph.Node createNode(h.graph.Graph graph, h.graph.Node node) {
        h.graph.Node newNode = this.delegate.createNode(graph, node);
        this.newToOldNodes.put(newNode, node);
        this.oldToNewNodes.put(node, newNode);
        return newNode;
    }

    @Override // h.copy.GraphFactory
    public h.graph.Graph getGraph() {
        return this.delegate.getGraph();
    }

    /**
     * Forwarded unchanged; this object records nothing itself for whole-graph copies.
     */
    @Override // h.copy.GraphFactory
    public void copyGraphWithMaps(h.graph.Graph sourceGraph, h.graph.Graph targetGraph, Map nodeMap, Map edgeMap) {
        this.delegate.copyGraphWithMaps(sourceGraph, targetGraph, nodeMap, edgeMap);
    }

    public void copyGraph(h.graph.Graph sourceGraph, h.graph.Graph targetGraph) {
        this.delegate.copyGraph(sourceGraph, targetGraph);
    }
}
