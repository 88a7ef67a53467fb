package app.graph.view;

import app.print.GraphCanvas;
import app.reflect.GraphNode;

import java.util.Comparator;

/**
 * Orders GraphNodes by the sortKey of their owning canvas. An owner that is not a GraphCanvas
 * throws ClassCastException.
 */
class PathComparator implements Comparator {
    /**
     *  Returns a negative integer, zero, or a positive integer as the
     *  first argument is less than, equal to, or greater than the
     *  second.<p>
     *
     *
     * @return    a negative integer, zero, or a positive integer as the
     *      first argument is less than, equal to, or greater than the
     *      second.
     */
    public int compare(Object o1, Object o2) {
        GraphNode n1 = (GraphNode) o1;
        GraphNode n2 = (GraphNode) o2;
        GraphCanvas canvas1 = (GraphCanvas) n1.getOwner();
        GraphCanvas canvas2 = (GraphCanvas) n2.getOwner();
        // Each node's key comes from its own canvas, even when the two canvases differ.
        return canvas1.sortKey(n1).compareTo(canvas2.sortKey(n2));
    }
}
