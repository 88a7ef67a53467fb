/*
 * Node bounds, taken from the routing graph once at construction, that can point to a next segment
 * to form a singly linked chain.
 */
package app.labels.placement;

import app.geom.Bounded;
import app.geom.Rect;
import app.graph.Node;
import app.labels.RoutingGraph;

/**
 * Bounds of a node that can be chained to a following segment.
 */
class LinkedSegment implements Bounded {

    private final Rect bounds;

    private final boolean horizontal;

    private final Node node;

    /**
     * Null at the end of a chain; it is the only field that can change after construction.
     */
    private LinkedSegment next;


    public LinkedSegment(RoutingGraph graph, Node node, boolean horizontal) {
        this.horizontal = horizontal;
        this.node = node;
        this.bounds = graph.getBounds(node);
    }

    public Rect getBounds() {
        return bounds;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public Node getNode() {
        return this.node;
    }

    public LinkedSegment getNext() {
        return this.next;
    }

    public void setNext(LinkedSegment next) {
        this.next = next;
    }
}
