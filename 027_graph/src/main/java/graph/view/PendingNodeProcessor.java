package graph.view;

import java.util.ArrayList;

final class PendingNodeProcessor implements IncrementalStep {
  
  private final ArrayList nodes;

  private int index;
  
  private final IncrementalUpdater owner;

  PendingNodeProcessor(final IncrementalUpdater owner, final ArrayList nodes) {
	this.owner = owner;
    this.nodes = nodes;
  }

  /**
   * Returns true when finished. Because index persists across calls, a later call resumes at the
   * next unprocessed node. The loop stops early while owner.pending is non-empty.
   */
  public boolean execute() {
    boolean removed = false;
    final int len = nodes.size();
	// process one node per pass while nothing else is pending.
	while( index < len &&
             owner.pending.isEmpty() ) {
      final app.reflect.Row row = (app.reflect.Row)nodes.get(index);

      // queue the label step for this node
      final NodeLabelStep lcl = new NodeLabelStep( owner, row );
      owner.steps.add( lcl );
      removed = true;

      // queue the layout step for this node
      final NodeLayoutStep layouter = new NodeLayoutStep( owner, row );
      // Records the layout step's index so the step can be removed if it completes at once.
      final int lc = owner.steps.size();
      owner.steps.add( layouter );
      if( layouter.execute() ) {
        // remove the layout step again
        owner.steps.remove( lc );
        if( owner.pending.isEmpty() && lcl.execute() ) {
          // remove the label step again
          owner.steps.remove( owner.steps.size() - 1 );
          removed = false;
        }
      }
      // The result reflects only the last node processed. An empty list returns true on the first
      // call, since 0 > -1.
      index++;
	}
    // we are finished once all nodes have been processed
    return index > len - 1 && !removed;
  }
}
