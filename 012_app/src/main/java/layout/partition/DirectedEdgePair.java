package layout.partition;

import graph.Edge;

/**
 * Encapsulates a direction flag and two edges.
 */
class DirectedEdgePair {
    /**
     * When true, PartitionPlacer keeps floating labels of incoming edges off the node border.
     */
    private final boolean forward;
    private final Edge first;
    private final Edge second;

    /**
     * Creates a new directed edge pair.
     */
    public DirectedEdgePair(boolean ffor, Edge efirst, Edge esecond) {
        forward = ffor;
        first = efirst;
        second = esecond;
    }

    /**
     * Returns true if the edge is a forward edge
     */
    public boolean isForward() {
        return forward;
    }

    /**
     * Selects the first or second edge.
     */
    public Edge select(boolean pfirst) {
        // true selects the first edge, false the second.
        return pfirst ? first : second;
    }
}
