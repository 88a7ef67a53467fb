package app.labels.placement;

import app.algo.PathVisitor;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeList;

/**
 * Collects the nodes of a traversed path in order, without adding the same
 * node twice in a row.
 */
class NodePathCollector extends PathVisitor  {

    private final PathSearch owner;

    private final NodeList nodePath;

    Node lastNode;


    /**
     * @param nodePath List, that will contain path's nodes in order.
     * @param owner Owner path search
     */
    NodePathCollector(PathSearch owner, NodeList nodePath) {
        this.owner = owner;
        this.nodePath = nodePath;
    }

    @Override
    protected void visitFirst(Node node, int idx) {
        this.nodePath.add(node);
        this.lastNode = node;
    }

    @Override
    protected void visitNode(Node node, int idx, int len) {

        if (lastNode != node) {
            this.nodePath.add(node);
        }

        this.lastNode = node;
    }

    /**
     * The node added is the edge's opposite end from the given node, so the path carries on across
     * the edge.
     */
    @Override
    protected void visitEdge(Edge edge, Node node) {

        Node refNode = edge.opposite(node);

        if (this.lastNode != refNode) {
            this.nodePath.add(refNode);
        }

        this.lastNode = refNode;
    }
}
