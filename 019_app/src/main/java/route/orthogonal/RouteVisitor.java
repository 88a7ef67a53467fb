package route.orthogonal;

import app.reflect.EdgeModel;
import app.reflect.GraphNode;

/**
 * Provides the handlers for the nodes and edges of a routing.
 */
public interface RouteVisitor {

    /**
     * Returns the handler of a node.
     * 
     * @param what
     *            the node
     * @return the handler of the node
     */
    NodeHandler visitNode(GraphNode what);

    /**
     * Returns the handler of an edge.
     * 
     * @param what
     *            the edge
     * @return the handler of the edge
     */
    EdgeHandler visitPort(EdgeModel what);

}
