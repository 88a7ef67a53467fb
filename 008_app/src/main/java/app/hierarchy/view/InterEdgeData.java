/*
 * Gives an edge's source and target nodes plus keyed data and properties; the two String constants
 * are keys usable with these lookups.
 */
package app.hierarchy.view;

import app.graph.Node;

public abstract interface InterEdgeData
{
  public static final String SOURCE_PORT = "HierarchyManager.InterEdgeData.SOURCE_PORT";
  public static final String TARGET_PORT = "HierarchyManager.InterEdgeData.TARGET_PORT";

  public abstract Node getSourceNode();

  public abstract Node getTargetNode();

  public abstract Object getData(String key);

  public abstract Object getProperty(String key);

  public abstract Object setProperty(String key, Object value);
}
