/*
 * Walks a graph's bends with two cursors. An outer cursor moves over the edges, and an inner bend
 * cursor comes from each edge's realizer. When the inner cursor runs out, the outer one moves on
 * until it reaches an edge whose realizer has at least one bend, and a fresh inner cursor is taken
 * there. currentValue is the state read by getCurrent, getCurrentValue and hasCurrent, and it
 * becomes null once no bend is left in the direction of travel. The constructor seeks the first
 * bend, so a new iterator can be read at once.
 */
package app.graph.edit;

import app.graph.base.EdgeCursor;

/**
 * A compound bend iterator to enumerate over all bends in a
 * particular graph. The order of traversal is determined by
 * bend order in each of the graph's edge realizers, following
 * the graph's edge order.
 */
class CursorIterator implements BendCursor {
    /**
     * Outer cursor over the graph's edges; its position is the edge whose bends current walks.
     */
    EdgeCursor cursor;
    /**
     * Bend cursor of the current edge's realizer, replaced each time the walk enters another edge
     * that has bends.
     */
    BendCursor current;
    /**
     * Bend under the iterator, or null when none remains; hasCurrent looks only at this field.
     */
    Bend currentValue;
    GraphView graph;

    /**
     * Creates a compound bend iterator containing all the bends in the supplied graph
     */
    CursorIterator(GraphView graph) {
        this.graph = graph;
        this.cursor = graph.getEdgeCursor();
        this.seekFirst();
    }

    @Override
    public Object getCurrent() {
        return this.currentValue;
    }

    /**
     * Gets the current bend's value.
     */
    @Override
    public Bend getCurrentValue() {
        return this.currentValue;
    }

    @Override
    public void seekFirst() {
        boolean guard = Handle.flowGuard;
        // Edges with no bends are skipped; for edges with 0, 2 and 1 bends, this stops on the
        // first bend of the second edge.
        this.cursor.toFirst();
        while(this.cursor.valid()) {
            Context rlz = this.graph.getEdgeRealizer(this.cursor.current());
            try {
                if(rlz.size() > 0) {
                    this.current = rlz.getCursor();
                    this.currentValue = this.current.getCurrentValue();
                    return;
                }
            }
            catch(UnsupportedOperationException e) {
                throw e;
            }

            // Cleared for every skipped edge, so a graph with no edges, or only bendless ones,
            // ends with no current bend.
            this.currentValue = null;
            this.cursor.next();
            if(guard) {
                break;
            }
        }
    }

    @Override
    public void seekLast() {
        boolean guard = Handle.flowGuard;
        this.cursor.toLast();
        while(this.cursor.valid()) {
            Context rlz = this.graph.getEdgeRealizer(this.cursor.current());
            try {
                if(rlz.size() > 0) {
                    this.current = rlz.getCursor();
                    // A new bend cursor starts at the edge's first bend, so it is moved to the
                    // last one.
                    this.current.seekLast();
                    this.currentValue = this.current.getCurrentValue();
                    return;
                }
            }
            catch(UnsupportedOperationException e) {
                throw e;
            }

            this.currentValue = null;
            this.cursor.previous();
            if(guard) {
                break;
            }
        }
    }

    @Override
    public void moveNext() {
        boolean guard = Handle.flowGuard;
        try {
            // First try the next bend on the same edge; the outer cursor advances only when this
            // edge has no more bends.
            this.current.moveNext();
            if(this.current.hasCurrent()) {
                this.currentValue = this.current.getCurrentValue();
                if(!guard) {
                    return;
                }
            }
        }
        catch(UnsupportedOperationException e) {
            throw e;
        }

        try {
            this.cursor.next();
        }
        catch(UnsupportedOperationException e) {
            throw e;
        }

        // Search later edges for one with bends and start on its first bend.
        while(this.cursor.valid()) {
            Context rlz = this.graph.getEdgeRealizer(this.cursor.current());
            if(guard) {
                return;
            }

            try {
                if(rlz.size() > 0) {
                    this.current = rlz.getCursor();
                    this.currentValue = this.current.getCurrentValue();
                    return;
                }
            }
            catch(UnsupportedOperationException e) {
                throw e;
            }

            this.cursor.next();
            if(guard) {
                break;
            }
        }

        // No later edge has bends, so the iterator is left without a current bend.
        this.currentValue = null;
    }

    @Override
    public void movePrevious() {
        boolean guard = Handle.flowGuard;
        try {
            this.current.movePrevious();
            if(this.current.hasCurrent()) {
                this.currentValue = this.current.getCurrentValue();
                if(!guard) {
                    return;
                }
            }
        }
        catch(UnsupportedOperationException e) {
            throw e;
        }

        try {
            this.cursor.previous();
        }
        catch(UnsupportedOperationException e) {
            throw e;
        }

        while(this.cursor.valid()) {
            Context rlz = this.graph.getEdgeRealizer(this.cursor.current());
            if(guard) {
                return;
            }

            try {
                if(rlz.size() > 0) {
                    this.current = rlz.getCursor();
                    // Entering an edge while moving backwards starts at its last bend, as seekLast
                    // does.
                    this.current.seekLast();
                    this.currentValue = this.current.getCurrentValue();
                    return;
                }
            }
            catch(UnsupportedOperationException e) {
                throw e;
            }

            this.cursor.previous();
            if(guard) {
                break;
            }
        }

        // No earlier edge has bends, so the iterator is left without a current bend.
        this.currentValue = null;
    }

    @Override
    public boolean hasCurrent() {
        try {
            return this.currentValue != null;
        }
        catch(UnsupportedOperationException e) {
            throw e;
        }
    }

    @Override
    public int getIndex() {
        // The iterator keeps no position that counts across edges, so it has no index to return.
        throw new UnsupportedOperationException();
    }
}
