/*
 * Mutable holder for one path: source and target nodes, their sides, route spec and direction
 * flag. The constructor leaves the ports and end labels null.
 */
package app.diagram;

import A.graph.Node;
import A.port.Port;
import A.route.RouteSpec;

class PathState {
    PathState(boolean flag, byte byte0, byte byte1, RouteSpec routeSpec, Node node, Node node1) {
        directed = flag;
        fromSide = byte0;
        toSide = byte1;
        source = node;
        target = node1;
        spec = routeSpec;
    }

    Node source;
    Node target;
    Port sourcePort;
    Port targetPort;
    byte fromSide;
    byte toSide;
    EdgeLabel sourceLabel;
    EdgeLabel targetLabel;
    boolean directed;
    RouteSpec spec;
}
