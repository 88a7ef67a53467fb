package app.graphview;

import java.util.Iterator;

final class NodeIterator implements Step {

  private final Iterator nodes;
  private final GroupTraversal owner;

  NodeIterator(GroupTraversal owner) {
    this.owner = owner;
    this.nodes = owner.hierarchy.getChildren(GroupTraversal.getRoot(owner));
  }

  /**
   * Visits nodes until work is pending; returns true once all nodes are processed
   * and no group entry was left open.
   */
  public boolean advance() {
    boolean hasGroupNode = false;
    // Stops as soon as work is pending, so one call may visit only some nodes and callers must
    // call again.
    for (;nodes.hasNext() && owner.pending.isEmpty(); ) {
      app.graph.Node group = (app.graph.Node)nodes.next();
      owner.visited.set(group.index());
      owner.visit(group);
      boolean isGroup = owner.hierarchy.isGroupNode(group);
      if (isGroup) {
        GroupEntry gr = new GroupEntry(owner,group);
        int pos = owner.groupStack.size();
        owner.groupStack.add(gr);
        hasGroupNode = true;
        // A group with nothing to traverse is popped again at once, so only non-empty groups stay
        // on the stack.
        if (gr.isEmpty()) {
          owner.groupStack.remove(pos);
          hasGroupNode = false;
        }
      }
    }
    // hasGroupNode reflects only the last group visited in this call.
    return !nodes.hasNext() && !hasGroupNode;
  }
}
