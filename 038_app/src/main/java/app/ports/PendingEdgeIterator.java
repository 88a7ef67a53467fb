package app.ports;

import T.graph.EdgeCursor;
import T.graph.EdgeEvent;
import T.graph.NodeEvent;

/**
 * Walks the edges of a node and passes edges to the tracker's buffer
 * while that buffer is empty.
 */
final class PendingEdgeIterator implements Iterator2 {
  private final EdgeCursor edges;
  private final EdgeTracker tracker;
  private final NodeEvent node;
  
  PendingEdgeIterator(EdgeTracker et, NodeEvent pending) {
    this.tracker = et;
    this.node = pending;
    this.edges = pending.edges();
  }

  public boolean hasMore() {
    // Stops once the buffer holds anything, and the next call resumes at the following edge.
    while (edges.ok() && tracker.buffer.isEmpty()) {
      EdgeEvent ie = edges.edge();
      // Self-loops are skipped, and only edges whose target is already processed are buffered.
      if (!ie.isSelfLoop() && tracker.processed.get(ie.target().index())) {
        tracker.bufferEdge(ie);
      }
      edges.next();
    }
    if (!edges.ok()) {
      // all edges consumed: mark the node as processed
      tracker.processed.set(node.index());
    }
    // True only once all edges are consumed, at which point the node is marked processed.
    return !edges.ok();
  }
}
