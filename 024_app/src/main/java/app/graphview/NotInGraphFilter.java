/*
 * Accepts exactly the objects that GraphHelper.isInGraph, called with the stored helper, reports
 * as absent from the given graph.
 */
package app.graphview;

import app.util.ObjectFilter;

class NotInGraphFilter
  implements ObjectFilter
{
  private final Graph graph;
  private final GraphHelper helper;
  
  NotInGraphFilter(GraphHelper helper, Graph graph)
  {
    this.helper = helper;
    this.graph = graph;
  }
  
  public boolean accept(Object e)
  {
    return !GraphHelper.isInGraph(this.helper, e, this.graph);
  }
}
