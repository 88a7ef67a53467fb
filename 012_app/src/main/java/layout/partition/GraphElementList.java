package layout.partition;

import graph.Edge;
import graph.EdgeList;
import graph.Node;
import graph.NodeList;

import java.util.HashSet;
import java.util.Set;

/**
 * Encapsulates a list of nodes and edges.
 */
class GraphElementList {
    private final NodeList nodes = new NodeList();
    private final EdgeList edges = new EdgeList();
    /**
     * Tracks added edges so each is listed once, in first-insertion order. Nodes get no such check
     * and may repeat.
     */
    private final Set seenEdges = new HashSet();

    /**
     * Creates a new element list with the given initial node.
     */
    public GraphElementList(Node initial) {
        // The initial node stays the first entry until it is removed.
        nodes.add(initial);
    }

    public void removeNode(Node node) {
        nodes.removeNode(node);
    }

    /**
     * Appends the given node to this element list.
     */
    public void addNode(Node node) {
        nodes.appendNode(node);
    }

    /**
     * Returns all nodes in this element list.
     */
    public NodeList getNodes() {
        return nodes;
    }

    /**
     * Returns all edge in this element list.
     */
    public EdgeList getEdges() {
        return edges;
    }

    /**
     * Appends the given edge to this element list.
     */
    public void addEdge(Edge edge) {
        if (seenEdges.add(edge))
            edges.add(edge);
    }

    /**
     * Returns the index of the given node in this element list.
     * */
    public int indexOfNode(Node node) {
        return nodes.indexOf(node);
    }
}
