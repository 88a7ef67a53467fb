/*
 * Steps through one tree node's edge cursor for the owning iterator and hands matching edges to
 * the owner's queue, one call at a time.
 */
package app.routing;

import q.graph.EdgeCursor;

final class EdgeStep implements Step {
	private final EdgeCursor edges;
	private final ReversedEdgeIterator this$0;

	EdgeStep(ReversedEdgeIterator owner, q.graph.TreeNode node) {
		this.this$0 = owner;
		this.edges = node.edges();
	}

	/**
	 * Consumes edges until one is queued; the loop stops once the queue is non-empty, so the next
	 * call resumes at the following edge. Returns true only once the cursor is exhausted.
	 */
	public boolean advance() {
		boolean debug = Realizer.debug;

		boolean state;
		while(true) {
			if(this.edges.hasCurrent()) {
				state = this.this$0.queue.isEmpty();
				if(debug) {
					break;
				}

				if(state) {
					q.graph.Edge edge = this.edges.current();
					q.graph.TreeNode node = this.this$0.hierarchy.nodeFor(edge.target());
					// An edge is queued when its target maps to the start node or to an already
					// visited node, or when the edge is flagged.
					if(node == ReversedEdgeIterator.startNode(this.this$0) || this.this$0.visited.get(node.index()) || edge.isFlagged()) {
						this.this$0.enqueue(edge);
					}

					this.edges.next();
					if(!debug) {
						continue;
					}
				}
			}

			state = this.edges.hasCurrent();
			break;
		}

		return !state;
	}
}
