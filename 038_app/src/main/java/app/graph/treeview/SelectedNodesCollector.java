/*
 * Visits a graph node and applies the builder's context to it. When the graph node is a HitTarget,
 * each of its nodes that the target accepts is appended to the list given at construction, in
 * cursor order.
 */
package app.graph.treeview;

import app.model.GraphNode;
import app.model.NodeCursor;
import app.ports.HitTarget;
import app.ports.NodeContext;

import java.util.ArrayList;

/**
 * Adds the nodes that a visited {@link HitTarget} accepts to a list.
 */
class SelectedNodesCollector implements NodeVisitor {
  private final ArrayList val$selected;
  private final TreeBuilder builder;

  SelectedNodesCollector(TreeBuilder treeBuilder, ArrayList list) {
    this.builder = treeBuilder;
    val$selected = list;
  }

  public void collectSelected(GraphNode graphNode) {
    boolean debug = TreeGraph.debug;
    // The context is set on every visited graph node, including ones that are not HitTargets.
    graphNode.setContext(TreeBuilder.getContext(this.builder));
    if (graphNode instanceof HitTarget) {
      HitTarget hitTarget = (HitTarget) graphNode;
      hitTarget.applyContext((NodeContext) TreeBuilder.getContext(this.builder));
      NodeCursor cursor = hitTarget.nodes();
      do {
        if (!cursor.hasMore()) {
          return;
        }
        if (hitTarget.accepts(cursor.current())) {
          val$selected.add(cursor.current());
        }
        cursor.next();
      } while (!debug);
    }
  }
}
