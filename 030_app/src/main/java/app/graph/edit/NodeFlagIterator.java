/*
 * Walks the view's edges with a cursor, from the first edge forward or from the last one backward.
 * For each edge it fills the inherited buffer through addNodeItems or addNodeItemsReverse,
 * following the mask.
 */
package app.graph.edit;

import app.graph.EdgeCursor;
import app.graph.Edge;

final class NodeFlagIterator
  extends FlaggedIterator
{
  private final EdgeCursor nodeCursor;
  private final boolean forward;
  
  NodeFlagIterator(GraphView view, int mask, boolean forward)
  {
    super(view, mask);
    nodeCursor = view.edges();
    this.forward = forward;
    // A reverse walk starts at the last edge.
    if (!forward) {
      nodeCursor.toLast();
    }
  }
  
  void advance() {
    boolean check = Handle.CHECK;
    // Edges that give no masked items are skipped until one fills the buffer or the cursor runs
    // off the end.
    while ((buffer.isEmpty()) && (nodeCursor.ok())) {
      Edge edge = nodeCursor.edge();
      if (forward) {
        // The cursor moves on before the items are added, so the next advance starts at the next
        // edge.
        nodeCursor.next();
        addNodeItems(edge);
        if (!check) continue;
      }
      nodeCursor.prev();
      addNodeItemsReverse(edge);
      
      if (check) {
        break;
      }
    }
  }
}
