/*
 * Runs an incremental task over a node list, passing nodes one at a time to the owner's process.
 * It pauses whenever the owner's pending collection is not empty. index is kept between calls, so
 * a later step picks up at the first unprocessed node.
 */
package app.graph.edit;

import java.util.ArrayList;
import app.graph.GraphNode;

final class PendingNodeSweep
  implements IncrementalTask
{
  private final ArrayList nodes;
  private int index;
  private final NodeProcessor owner;
  
  PendingNodeSweep(NodeProcessor owner, ArrayList nodes)
  {
    this.owner = owner;
    this.nodes = nodes;
  }
  
  public boolean step() {
    boolean check = Handle.CHECK;
    int size = nodes.size();
    int i = index;
    while (i < size) {
      boolean empty = owner.pending.isEmpty();
      if (check) {
        return (empty ? 1 : 0) > size - 1;
      }
      // The loop exits while work is pending and leaves index on the node that has not been
      // processed yet.
      if (!empty) break;
      GraphNode node = (GraphNode)nodes.get(i);
      owner.process(node);
      index = (++i);
    }
    
    // True once every node is done. For example, with a size of 3, i must reach 3.
    return i > size - 1;
  }
}
