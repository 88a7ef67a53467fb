/*
 * Steps backwards through one node's edges and hands qualifying edges to the owning EdgeSet,
 * stopping as soon as that set holds something. The owner's collected list, visited flags, graph
 * and start node are read directly, so the caller repeats advance() until it returns true.
 */
package app.layout;

import C.graph.Cursor;
import C.graph.Edge;
import C.graph.Node;

final class EdgeCursor
implements Advanceable {
    private final Cursor pending;
    private final EdgeSet owner;

    EdgeCursor(EdgeSet owner, Node node) {
        this.owner = owner;
        this.pending = node.edgeCursor();
        // The walk starts at the last edge because advance() moves with prev().
        this.pending.toLast();
    }

    // Walks the node's edges backwards while the owner has nothing collected;
    // returns true once every edge has been walked.
    public boolean advance() {
        while (this.pending.ok()) {
            boolean empty = this.owner.collected.isEmpty();
            if (NodeRealizer.stopEarly) return !empty;
            if (!empty) break;
            Edge nextEdge = this.pending.current();
            Node oppositeNode = this.owner.graph.getNode(nextEdge.target());
            // An edge is collected when its target is the start node, when its target is not yet
            // marked visited, or when the edge itself is marked.
            if (oppositeNode == EdgeSet.startNode(this.owner) || !this.owner.visited.get(oppositeNode.index()) || nextEdge.isMarked()) {
                this.owner.collect(nextEdge);
            }
            this.pending.prev();
            if (NodeRealizer.stopEarly) break;
        }
        // False means the loop stopped because collected became non-empty while edges remain.
        return !this.pending.ok();
    }
}
