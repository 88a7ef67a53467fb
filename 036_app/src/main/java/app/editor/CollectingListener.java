package app.editor;

import java.util.Collection;

import app.lookup.Edge;
import app.lookup.Node;

/**
 * Adds every node reported to it to the supplied Collection.
 *
 */
class CollectingListener implements LayoutListener {

    /**
     * Raw collection. Duplicates are kept or dropped according to the collection's own add
     * semantics.
     */
    private final Collection collection;

    CollectingListener(Collection collection) {
        this.collection = collection;
    }

    /**
     * Level changes are not needed for collecting.
     */
    public void onLevel(int currentLevel) {
    }

    /**
     * Accepts every level.
     */
    public boolean acceptLevel(int currentLevel) {
        // Never rejects a level, so nodes on every level are collected.
        return true;
    }

    public void onPathUpdated(Node current, Edge followed, Node next, int currentLevel) {
    }

    /**
     * Collects the next node and continues.
     */
    public boolean collectTarget(Node current, Edge followed, Node next, int currentLevel) {
        // Collects the node being reached, not the current one. Returning true keeps the traversal
        // going.
        collection.add(next);
        return true;
    }

    /**
     * Collects the given node.
     */
    public void collect(Node unspecified) {
        // Adds the node exactly as given, with no filtering.
        collection.add(unspecified);
    }
}
