/*
 * Walks the edges of one graph node for an EdgeTraversal, handing edges to the traversal's pending
 * queue only as hasNext is asked; the constructor sets the cursor on the first edge, and the
 * cursor advances once per examined edge.
 */
package app.print;

import S.reflect.EdgeCursor;
import S.reflect.EdgeModel;
import S.reflect.GraphNode;

final class EdgeTraversalIterator
  implements EdgeIterator
{
  private final EdgeCursor cursor;
  private final EdgeTraversal owner;

  EdgeTraversalIterator(EdgeTraversal paramEdgeTraversal, GraphNode paramGraphNode)
  {
    owner = paramEdgeTraversal;
    cursor = paramGraphNode.edges();
    cursor.toFirst();
  }

  public boolean hasNext()
  {
    boolean z = DragRealizer.flowFlag;
    boolean empty;
    // Feeds edges from the cursor to the traversal until one is pending or the cursor runs out.
    while (true)
    {
      if (cursor.ok())
      {
        empty = owner.pending.isEmpty();
        if (z)
          break;
        if (empty)
        {
          EdgeModel localEdgeModel = cursor.edge();
          GraphNode localGraphNode = owner.graph.mapNode(localEdgeModel.target());

          // An edge is queued when its mapped target is the traversal's start node, its target is
          // not yet set in visited, or the edge is marked; any other edge is skipped.
          if ((localGraphNode == EdgeTraversal.getStartNode(owner)) || (!owner.visited.get(localGraphNode.index())) || (localEdgeModel.isMarked()))
            owner.enqueue(localEdgeModel);
          cursor.next();
          if (!z)
            continue;
        }
      }
      empty = owner.pending.isEmpty();
      break;
    }
    return !empty;
  }
}
