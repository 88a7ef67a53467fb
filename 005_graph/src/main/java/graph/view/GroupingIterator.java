package graph.view;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Incremental build step over the children of outer.root. Each execute call consumes nodes until
 * pending work appears, and returns true only when the nodes are exhausted and the call left no
 * steps behind.
 */
final class GroupingIterator implements BuildStep {

  /**
   * The iterator of nodes in the hierarchy.
   */
  private final Iterator nodes;
  /**
   * Nodes collected since the last group node.
   */
  private ArrayList groupBuffer;

  GroupingIterator(GroupedStepBuilder builder) {
    this.outer = builder;
    this.nodes = outer.hierarchy.nodeIterator(outer.hierarchy.getChildren(outer.root));
    this.groupBuffer = new ArrayList();
  }

  public boolean execute() {
    int addCount = 0;

    // Stops as soon as outer.pending has entries, leaving the remaining nodes for a later call.
    while (nodes.hasNext() && outer.pending.isEmpty()) {
      M.lookup.Node node = (M.lookup.Node)nodes.next();
      outer.visited.set(node.index());
      groupBuffer.add(node);
      // The group node itself is already in the buffer, so it ends up in the flushed group step
      // before its own node step.
      if (outer.hierarchy.isGroupNode(node) && !groupBuffer.isEmpty()) {
            // flush the collected nodes into a group step
            final GroupStep groupStep = new GroupStep(outer,
                                                          groupBuffer);
            outer.steps.add(groupStep);
            addCount ++;
            groupBuffer = new ArrayList();
      }

      final NodeStep nodeStep = new NodeStep(outer, node);
      final int index = outer.steps.size();
      outer.steps.add(nodeStep);
      addCount ++;

      // add an edge step for the current node
      final EdgeStep edgeStep = new EdgeStep(outer, node);
      final int index2 = outer.steps.size();
      outer.steps.add(edgeStep);
      addCount ++;

      // True means the edge step had nothing to do; removal by index relies on nothing being
      // appended after index2.
      if (edgeStep.execute()) {
        // if it was empty remove it
        outer.steps.remove(index2);
        addCount --;

        // if the node step itself turns out to be empty
        // safely remove it
        if (outer.pending.isEmpty() && nodeStep.execute()) {
          outer.steps.remove(index);
          addCount --;

          // if the last step itself turns out to be empty
          // safely remove it
          if (addCount > 0 && outer.pending.isEmpty()) {
            final int lastIndex = outer.steps.size() - 1;
            if (((BuildStep)outer.steps.get(lastIndex)).execute()) {
              outer.steps.remove(lastIndex);
              addCount --;
            }
          }
        }
      }
    }

    // Leftover nodes are flushed only once the iterator is exhausted.
    if (!nodes.hasNext() && !groupBuffer.isEmpty()) {
      // create a group step for the remaining collected nodes
      final GroupStep b2 = new GroupStep(outer,
                                                groupBuffer);

      // add the group to the steps
      final int index = outer.steps.size();
      outer.steps.add(b2);
      addCount ++;

      if (b2.execute()) {
        // if it was empty remove it
        outer.steps.remove(index);
        addCount --;
      }
      groupBuffer = new ArrayList();
    }

    // addCount is the net number of steps this call left in outer.steps.
    return !nodes.hasNext() && addCount == 0;
  }

  private final GroupedStepBuilder outer;
}
