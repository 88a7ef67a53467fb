/*
 * Layout element of kind 17 for one edge, with a mode byte and a child edge list. The child list
 * is created on the first addEdge and set back to null when removeChild empties it. In that state
 * getFirstEdge returns null, getEdgeCount returns 0 and getChildren returns null.
 */
package app.layout.place;

import app.graph.Edge;
import app.graph.Link;
import app.graph.LinkList;

class EdgeVertex extends LayoutElement {
    private Edge edge;
    /**
     * Starts at 0, which equals TYPE_NONE, until setMode is called.
     */
    private byte mode;
    private LinkList children;
    static final byte TYPE_NONE = 0;
    static final byte TYPE_FIRST = 1;
    static final byte TYPE_SECOND = 2;

    EdgeVertex(Edge edge, Context context) {
        super(null, context);
        this.edge = edge;
    }

    public Edge getEdge() {
        return edge;
    }

    public byte getKind() {
        return 17;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public Link getFirstEdge() {
        return children != null ? children.getFirst() : null;
    }

    public Link addEdge(Edge newEdge) {
        if (children == null)
            children = new LinkList();
        return children.add(newEdge);
    }

    public void removeChild(Link link) {
        if (children != null) {
            children.remove(link);
            // Dropping the empty list keeps the null state consistent with the lazy creation in
            // addEdge.
            if (children.isEmpty())
                children = null;
        }
    }

    public int getEdgeCount() {
        return children != null ? children.size() : 0;
    }

    public LinkList getChildren() {
        return children;
    }
}
