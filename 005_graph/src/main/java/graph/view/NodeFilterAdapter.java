/*
 * Adapts a GraphNodeFilter to Filter: test casts its argument to a Node and passes it on with the
 * stored graph.
 */
package graph.view;

class NodeFilterAdapter implements M.util.Filter {

  private final GraphNodeFilter outer;
  private final Graph graph;

  NodeFilterAdapter(GraphNodeFilter outer, Graph graph) {
    this.outer = outer;
    this.graph = graph;
  }

  public boolean test(Object tag) {
    return outer.accept(graph, (M.lookup.Node) tag);
  }
}
