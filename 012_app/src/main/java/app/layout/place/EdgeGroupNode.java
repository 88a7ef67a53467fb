/*
 * Layout element of kind 10 for one edge, together with a list of grouped edges. addEdge appends
 * to the list and returns the new Link, so traversal can start from getFirstEdge. The list is
 * created in the constructor and never cleared, so the count starts at zero.
 */
package app.layout.place;

import app.graph.Edge;
import app.graph.Link;
import app.graph.LinkList;

class EdgeGroupNode extends LayoutElement implements Typed {
    private Edge edge;
    private LinkList edgeList;

    EdgeGroupNode(Edge edge, Context context) {
        super(null, context);
        edgeList = new LinkList();
        this.edge = edge;
    }

    public byte getKind() {
        return 10;
    }

    public Link getFirstEdge() {
        return edgeList.getFirst();
    }

    public Link addEdge(Edge edge) {
        return edgeList.add(edge);
    }

    public int getEdgeCount() {
        return edgeList.size();
    }

    public Edge getEdge() {
        return edge;
    }
}
