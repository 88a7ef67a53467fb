/*
 * Walks graph nodes, either all nodes of the view or those from a group model's root, in forward
 * or reverse order. For each node it fills the inherited buffer with the items that the mask
 * selects. Forward walks use addEdgeItems and reverse walks use addEdgeItemsReverse, which adds
 * the same items in reverse order.
 */
package app.graph.edit;

import java.util.Iterator;
import app.graph.GraphNode;
import app.graph.edit.hierarchy.GroupModel;
import app.util.CursorIterators;

final class EdgeFlagIterator extends FlaggedIterator
{
  private final boolean forward;
  private final Iterator source2;
  
  EdgeFlagIterator(GraphView view, GroupModel scope, int mask, boolean forward)
  {
    this(view, forward ? scope.forwardNodes(scope.rootOf(view)) : scope.reverseNodes(scope.rootOf(view)), mask, forward);
  }
  


  EdgeFlagIterator(GraphView view, int mask, boolean forward)
  {
    this(view, forward ? CursorIterators.forward(view.nodes()) : CursorIterators.reverse(view.nodes()), mask, forward);
  }
  

  /**
   * Both public constructors end here once they have picked the node iterator that matches the
   * direction.
   */
  private EdgeFlagIterator(GraphView view, Iterator nodeIterator, int mask, boolean forward)
  {
    super(view, mask);
    source2 = nodeIterator;
    this.forward = forward;
  }
  
  void advance()
  {
    boolean check = Handle.CHECK;
    // Keeps pulling nodes while the buffer is empty, so nodes that give no masked items are
    // skipped. The loop also ends when the nodes run out, which leaves the buffer empty and ends
    // the iteration.
    while ((buffer.isEmpty()) && (source2.hasNext())) {
      GraphNode node = (GraphNode)source2.next();
      if (forward) {
        addEdgeItems(node);
        if (!check) continue;
      }
      addEdgeItemsReverse(node);
      
      if (check) {
        break;
      }
    }
  }
}
