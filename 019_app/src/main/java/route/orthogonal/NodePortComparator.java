/*
 * Orders graph nodes by port count, largest first, reading each count from an array indexed by
 * node index.
 */
package route.orthogonal;

import app.reflect.GraphNode;
import app.util.Comparisons;
import java.util.Comparator;

/**
 * Orders nodes by descending port count.
 */
class NodePortComparator implements Comparator {

    /** The port counts by node index. */
    private final int[] nodePorts;

    private final PortCounter outer;

    NodePortComparator(PortCounter outer, int[] nodePorts) {
        this.outer = outer;
        this.nodePorts = nodePorts;
    }

    public int compare(Object o1, Object o2) {
        GraphNode n1 = (GraphNode) o1;
        GraphNode n2 = (GraphNode) o2;

        // Passing n2's count before n1's reverses the ascending order, so counts 5 and 2 put the
        // node with 5 first.
        return Comparisons.compare(nodePorts[n2.index()], nodePorts[n1.index()]);
    }
}
