package app.graph.edit;

import diagram.base.Edge;
import diagram.base.EdgeCursor;
import diagram.base.GraphNode;

final class IncidentEdgeIterator implements EdgeIterator{
  private final EdgeCursor cursor;
  private final EdgeSweep sweep;

  IncidentEdgeIterator(EdgeSweep sw, GraphNode n){
    sweep = sw;
    cursor = n.edgeCursor();
    // Reset so the walk starts at the first incident edge.
    cursor.reset();
  }

  /**
   * Walks the incident edges while nothing is pending and returns
   * whether the cursor has run past the last edge.
   */
  public boolean hasNext(){
    while(cursor.valid() && sweep.pending.isEmpty()){
      Edge e = cursor.edge();
      // Hidden edges, and edges whose source index is flagged in hiddenIds, are skipped. The loop
      // stops as soon as removeEdge leaves something pending.
      if(!e.isHidden() && !sweep.hiddenIds.get(e.getSource().getIndex()))
        sweep.removeEdge(e);
      cursor.next();
    }
    return !cursor.valid();
  }
}
