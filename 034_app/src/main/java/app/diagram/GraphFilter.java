/*
 * Filter that accepts elements contained in one graph; a non-GraphElement argument throws
 * ClassCastException.
 */
package app.diagram;

class GraphFilter
  implements g.util.Filter
{
  private final HitNode graph;

  GraphFilter(HitNode graph)
  {
    this.graph = graph;
  }

  public boolean accept(Object p)
  {
    return this.graph.contains((GraphElement)p);
  }
}
