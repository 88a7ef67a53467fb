/*
 * Ties a node and an index to a RandomKey drawn from the outer RandomOrder's generator at
 * construction, so the order of construction sets which number each entry receives.
 */
package layout.planar;

import graph.base.GraphElement;
import graph.util.RandomKey;

class NodeEntry {

    NodeEntry(RandomOrder outer, GraphElement node, int index) {
        this.outer = outer;
        this.node = node;
        this.index = index;
        key = new RandomKey(RandomOrder.randomOf(outer).nextInt());
    }

    public RandomKey getKey() {
        return key;
    }

    public GraphElement getNode() {
        return node;
    }

    public int getIndex() {
        return index;
    }

    private GraphElement node;

    private int index;

    private RandomKey key;

    private final RandomOrder outer;
}
