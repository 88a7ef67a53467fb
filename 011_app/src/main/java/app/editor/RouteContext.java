package app.editor;

/**
 * Supplies a routing step with its nodes, takes the items it produces, and gives the result.
 */
public interface RouteContext {
  NodeList getNodes();

  void addItem(RouteItem item);

  RouteResult getResult();
}
