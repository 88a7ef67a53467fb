/*
 * Work step that walks the children of a group's node from one shared iterator. For each child it
 * appends a NodeItemState, and for group nodes also a GroupNodeState, to the group's items,
 * dropping any state whose own hasMore() is already true. Walking pauses while the group has
 * pending entries, so hasMore() is called again and resumes where it stopped.
 */
package app.graph.realizer;

import app.graph.base.Node;
import java.util.Iterator;

final class NodeExpansionIterator
  implements WorkStep
{
  private final Iterator iterator;
  private final GroupContainer group;

  NodeExpansionIterator( GroupContainer group )
  {
    this.group = group;
    this.iterator = group.graph.getChildren( GroupContainer.groupNodeOf( group ) );
  }

  public boolean hasMore() {
    boolean forever = ViewFlags.shortCircuit;
    boolean hasMore;
    // stays set across iterations once a group state has been kept
    boolean addedGroupState = false;
    while( iterator.hasNext() ) {
      boolean isClear = group.pending.isEmpty();
      if( forever ) {
        return !isClear && !addedGroupState;
      }
      if( !isClear ) {
        break;
      }
      Node node = ( Node )iterator.next();
      NodeItemState nodeState = new NodeItemState( group, node );
      int index = group.items.size();
      group.items.add( nodeState );
      if( group.graph.isGroupNode( node ) ) {
        GroupNodeState groupNodeState = new GroupNodeState( group, node );
        int groupIndex = group.items.size();
        group.items.add( groupNodeState );
        addedGroupState = true;
        if( groupNodeState.hasMore() ) {
          // Removed before the node state so that index, one lower, still points at the node
          // state.
          group.items.remove( groupIndex );
          addedGroupState = false;
        }
      }
      if( !addedGroupState && nodeState.hasMore() ) {
        group.items.remove( index );
      }
    }
    hasMore = iterator.hasNext();
    return !hasMore && !addedGroupState;
  }
}
