/*
 * Accepts an object exactly when GraphSelection.contains reports it is not in the owner selection
 * for the graph.
 */
package app.graph;

import B.filter.Filter;

class NegatedFilter implements Filter {
  private final GraphModel graph;
  private final GraphSelection owner;

  NegatedFilter(final GraphSelection owner, final GraphModel graph) {
    this.owner = owner;
    this.graph = graph;
  }

  public boolean accept(final Object node) {
    return !(GraphSelection.contains(owner, node, graph));
  }
}
