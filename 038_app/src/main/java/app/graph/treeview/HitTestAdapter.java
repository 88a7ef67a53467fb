/*
 * A NodeHitTester whose isHit check is answered by the owning TreeNodeHitHelper's contains method,
 * with the realizer and coordinates passed through unchanged.
 */
package app.graph.treeview;

import app.ports.GraphView;
import app.ports.Diagnostics;

/**
 * Hit tester that delegates the test to a {@link TreeNodeHitHelper}.
 */
class HitTestAdapter extends NodeHitTester {
  private final TreeNodeHitHelper this$0;

  HitTestAdapter(TreeNodeHitHelper treeNodeHitHelper, Diagnostics diagnostics, GraphView graphView) {
    super(diagnostics, graphView);
    this.this$0 = treeNodeHitHelper;
  }

  protected boolean isHit(Diagnostics diagnostics, double x, double y) {
    return this$0.contains(diagnostics, x, y);
  }
}
