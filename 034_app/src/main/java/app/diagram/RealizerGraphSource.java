/*
 * A GraphSource that also gives access to its GraphModel.
 */
package app.diagram;

import g.graph.GraphSource;

public abstract interface RealizerGraphSource extends GraphSource
{
  public abstract GraphModel getGraphModel();
}
