/*
 * Orders nodes by the horizontal center of their layout box in the owning graph, breaks ties by
 * the stored index, and puts entries with a null node first.
 */
package app.layout;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.util.Comparisons;

class NodeOrder implements Comparable {
    private final LayoutGraph owner;
    private final Node node;
    private int index;

    public NodeOrder(LayoutGraph owner, Node node, int index) {
        this.owner = owner;
        this.node = node;
        this.index = index;
    }

    public int compareTo(Object o) {
        NodeOrder other = (NodeOrder) o;
        // Two entries that both have a null node compare as equal.
        if(node == null)
            return (o == this || other.node == null) ? 0 : -1;
        else if(other.node == null)
            return +1;
        NodeLayout boxA = owner.getLayout(node);
        NodeLayout boxB = owner.getLayout(other.node);
        // Example: x 10 with width 20 gives center 20, and x 15 with width 6 gives center 18, so
        // the second node sorts first.
        int comp = Comparisons.compare(
                boxA.getX() + boxA.getWidth() * 0.5,
                boxB.getX() + boxB.getWidth() * 0.5);
        if(comp == 0)
            comp = Comparisons.compare(index, other.index);
        return comp;
    }
}
