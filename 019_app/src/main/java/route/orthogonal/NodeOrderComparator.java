package route.orthogonal;

import app.reflect.GraphNode;
import app.util.Comparisons;
import java.util.Comparator;

/**
 * Orders nodes by the order values of the nodes they are mapped to.
 */
class NodeOrderComparator implements Comparator {

    /** The array holding ordering information. */
    private final int[] result;

    /** The nodes mapped to by node index. */
    private final GraphNode[] netNode;

    private final NodeOrderer outer;

    NodeOrderComparator(NodeOrderer outer, GraphNode[] netNodes, int[] result) {
        this.outer = outer;
        this.netNode = netNodes;
        this.result = result;
    }

    /**
     * Each node is first mapped through netNode by its own index. The mapped node's index then
     * selects the order value, so both arrays must cover those indices.
     */
    public int compare(Object o1, Object o2) {
        GraphNode n1 = netNode[((GraphNode) o1).index()];
        GraphNode n2 = netNode[((GraphNode) o2).index()];

        return Comparisons.compare(result[n1.index()], result[n2.index()]);
    }
}
