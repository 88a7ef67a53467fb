package app.routing.config;

/**
 * Each event arrives with the edge it concerns.
 */
public interface RouteListener {

  /**
   * Receives an event for a routed edge.
   *
   * @see app.routing.config.RouteEvent
   */
  void onRouteEvent(RoutedEdge route, RouteEvent event);

}
