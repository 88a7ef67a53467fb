/*
 * Immutable pair of layer nodes with a line segment and an index, plus helpers giving the lower
 * and higher rank of the two nodes.
 */
package app.labels.placement;

import app.geom.LineSegment;

/**
 * Pair of layer nodes together with their segment and an index.
 */
class NodePair {

    final LayerNode first;

    final LayerNode second;

    final LineSegment ports;

    final int index;


    private NodePair(LayerNode first, LayerNode second, LineSegment ports, int index) {

        this.first = first;
        this.second = second;
        this.ports = ports;
        this.index = index;
    }

    public int getMinRank() {
        return Math.min(first.rank,second.rank);
    }

    public int getMaxRank() {
        return Math.max(first.rank,second.rank);
    }

    /**
     * The token is not stored; this constructor only forwards to the private one, so code outside
     * this class can build pairs only when it holds a token.
     */
    NodePair(LayerNode first, LayerNode second, LineSegment ports, int index, PairToken token) {
        this(first, second, ports, index);
    }
}
