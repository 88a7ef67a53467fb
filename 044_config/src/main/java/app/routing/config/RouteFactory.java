/*
 * Builds routes from a single node or from a routed edge, handing each route the data that node or
 * edge returns.
 */
package app.routing.config;

class RouteFactory extends AbstractRouteFactory {

  RouteFactory() {
    super(null);
  }

  Route createRoute(final Node startNode) {
    return new NodeRoute(startNode, startNode.getData());
  }

  Route createRoute(final Node startNode, Node endNode) {
    return null;
  }

  Route createRoute(final RoutedEdge edge) {
    return new EdgeRoute(edge, edge.getData());
  }

  Route createRoute() {
    return null;
  }
}
