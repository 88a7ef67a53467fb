/*
 * Answers true for an edge only when the data map holds the MARKED value for it; any other stored
 * value gives false.
 */
package app.ports;

import T.graph.DataMap;
import T.util.DataProviderAdapter;

class MarkedEdgeFilter extends DataProviderAdapter {
  private final DataMap markedInterEdges;
  private final Owner owner;

  MarkedEdgeFilter(Owner owner, DataMap markedInterEdges) {
    this.owner = owner;
    this.markedInterEdges = markedInterEdges;
  }

  public boolean getBool(Object edge) {
    return markedInterEdges.get(edge) == Marks.MARKED;
  }
}
