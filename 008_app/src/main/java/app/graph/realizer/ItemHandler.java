/*
 * Handler contract: accepts a graph item, processes it, and returns an ItemHandler for it.
 */
package app.graph.realizer;

import app.graph.base.GraphItem;

interface ItemHandler {
  boolean accepts(GraphItem item);

  void handle(GraphItem item);

  ItemHandler resolve(GraphItem item);
}
