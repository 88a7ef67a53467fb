package app.labels.placement;

import app.graph.Edge;
import app.labels.RoutingGraph;
import java.util.List;

/**
 * Provides the neighbors of edges and accepts only edges that are not blocked.
 */
class NeighborFilter implements NeighborSource {

    private final RoutingGraph graph;

    private final Obstacles obstacles;


    NeighborFilter(RoutingGraph graph, Obstacles obstacles) {
        this.graph = graph;
        this.obstacles = obstacles;
    }

    /**
     * Returns the routing graph's neighbors unchanged; this filter only applies to accepts.
     */
    @Override
    public List getNeighbors(Edge edge) {
        return this.graph.getNeighbors(edge);
    }

    /**
     * An edge is accepted unless the obstacles report it as blocked.
     */
    @Override
    public boolean accepts(Edge edge) {
        return !this.obstacles.isBlocked(edge);
    }
}
