/*
 * Orders nodes by the value NodeOrdering.ranksOf(owner) holds at the index of each node's
 * lastEdge, cast to int before the comparison.
 */
package app.layout;

import app.graph.Node;
import app.util.Comparisons;

import java.util.Comparator;

class NodeIndexComparator implements Comparator {
    private final NodeOrdering owner;

    NodeIndexComparator(NodeOrdering owner) {
        this.owner = owner;
    }

    public int compare(Object node1, Object node2) {
        return Comparisons.compare((int) NodeOrdering.ranksOf(owner)[((Node) node1).lastEdge().index()],
                (int) NodeOrdering.ranksOf(owner)[((Node) node2).lastEdge().index()]);
    }
}
