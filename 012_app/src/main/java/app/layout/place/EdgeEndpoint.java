/*
 * Layout element of kind 3 pairing one node with one edge; both fields are package-visible and can
 * be reassigned.
 */
package app.layout.place;

import app.graph.Edge;
import app.graph.Node;

class EdgeEndpoint extends LayoutElement implements Typed {
    Node node;
    Edge edge;

    EdgeEndpoint(Node node, Edge edge, Context context) {
        super(null, context);
        this.node = node;
        this.edge = edge;
    }

    public byte getKind() {
        return 3;
    }

    public Node getNode() {
        return node;
    }

    public Edge getEdge() {
        return edge;
    }
}
