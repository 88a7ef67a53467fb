package app.editor;

import app.graph.Cursor2;
import app.graph.Edge;
import app.graph.Node;

/**
 * A walk over the edges of a fixed source node whose usable edges are
 * appended to the graph lazily.
 *
 * <p>An edge is usable when it is not terminal, its looked-up node is not
 * the origin, and that node is either the graph's current node or not
 * blocked. Nothing is appended at construction.
 */
final class PendingWalk implements RouteStep {

  private final Graph graph;
  private final Node origin;
  private final Cursor2 cursor;

  PendingWalk(final Graph graph, final Node origin, final Node source) {
    this.graph = graph;
    this.origin = origin;
    cursor = source.edges();
    cursor.toFirst();
  }

  @Override
  public boolean advance() {
    // Advance while the graph has nothing appended yet; returns true
    // once the cursor is exhausted.
    while (cursor.ok() && graph.appended.isEmpty()) {
      final Edge run = cursor.edge();
      final Node previous = graph.nodeIndex.nodeFor(run.key());
      // The current node is accepted even when blocked; the blocked flag is read only for other
      // nodes.
      if (!run.isTerminal()
          && (previous == Graph.current(graph)
              || !graph.blocked.get(previous.index()))
          && previous != origin) {
        // This makes appended non-empty, so the loop ends once the cursor has stepped past this
        // edge; each call appends at most one edge.
        graph.append(run);
      }
      cursor.next();
    }
    return !cursor.ok();
  }
}
