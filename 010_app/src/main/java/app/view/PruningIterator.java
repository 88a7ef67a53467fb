/*
 * Incremental task that walks one node's edges on behalf of an EdgeCollector. Each hasMore call
 * hands suitable edges to the collector until the collector's pending queue becomes non-empty or
 * the edges run out, so work is spread across calls. The constructor positions the cursor at the
 * first edge, and the cursor state carries over between calls.
 */
package app.view;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

final class PruningIterator implements IncrementalTask {
    private final Node excluded;
    private final EdgeCursor cursor;
    private final EdgeCollector owner;

    PruningIterator(EdgeCollector owner, Node excluded, Node node) {
        this.owner = owner;
        this.excluded = excluded;
        this.cursor = node.edges();
        this.cursor.toFirst();
    }

    // Walks the edges while the pending queue stays empty; returns true once the cursor is exhausted.
    public boolean hasMore() {
        boolean flag = RoutingFlags.active;

        boolean state;
        do {
            if (this.cursor.ok()) {
                // The walk pauses as soon as the collector has queued something, leaving the
                // current cursor position for the next call.
                state = this.owner.pending.isEmpty();
                if (flag) {
                    break;
                }

                if (state) {
                    Edge edge = this.cursor.edge();
                    Node parent = this.owner.hierarchy.getParent(edge.target());
                    // An edge is collected only if it is not a self-loop, the parent of its target
                    // is the root or not yet visited, and that parent is not the excluded node.
                    if (!edge.isSelfLoop() && (parent == EdgeCollector.rootOf(this.owner) || !this.owner.visited.get(parent.index())) && parent != this.excluded) {
                        this.owner.collect(edge);
                    }

                    // The cursor advances whether or not the edge was collected, so each edge is
                    // examined once.
                    this.cursor.next();
                    if (!flag) {
                        continue;
                    }
                }
            }

            // After the walk stops, the remaining-edge check decides the answer. Pausing on a
            // non-empty queue with edges left yields false; an exhausted cursor yields true.
            state = this.cursor.ok();
            break;
        } while(true);

        boolean result = !state;
        return result;
    }
}
