/*
 * Steps through the edges that leave one parent node, returning each edge's target mapped through
 * the helper's node map.
 */
package app.graph.view;

import app.reflect.EdgeModel;
import app.reflect.GraphNode;
import app.reflect.NodeCursor;

final class SiblingCursor implements NodeCursor {
    GraphNode origin;
    EdgeModel current;
    private final GraphHelper helper;
    
    SiblingCursor(GraphHelper helper, GraphNode parent) {
        this.helper = helper;
        origin = parent;
        current = origin.firstEdge();
    }
    
    /**
     * getValue and getNode dereference current, so call them only while hasMore is true.
     */
    public Object getValue() {
        return helper.nodeMap().get(current.getTargetNode());
    }
    
    /**
     * next and previous wrap: past the last edge, next returns to the first, and before the first,
     * previous moves to the last.
     */
    public void next() {
        current = current.nextEdge();
        if (current == null)
            current = origin.firstEdge();
    }
    
    public void previous() {
        current = current.previousEdge();
        if (current == null)
            current = origin.lastEdge();
    }
    
    /**
     * forward and back do not wrap. Stepping off either end leaves current null, and hasMore then
     * reports false.
     */
    public void forward() {
        current = current.nextEdge();
    }
    
    public GraphNode getNode() {
        return (GraphNode) helper.nodeMap().get(current.getTargetNode());
    }
    
    public boolean hasMore() {
        return current != null;
    }
    
    public void back() {
        current = current.previousEdge();
    }
    
    public int size() {
        return origin.degree();
    }
    
    public void first() {
        current = origin.firstEdge();
    }
    
    public void last() {
        current = origin.lastEdge();
    }
    
}
