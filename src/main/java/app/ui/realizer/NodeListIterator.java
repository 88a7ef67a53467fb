/*
 * Read-only iterator over an ArrayList, starting from the index given by the list's size at
 * construction.
 */
package app.ui.realizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Walks the list from its last element to its first.
final class NodeListIterator
implements Iterator {
    private final ArrayList nodes;
    private int index;

    NodeListIterator(ArrayList arrayList) {
        this.nodes = arrayList;
        // An empty list starts at -1, so hasNext is false at once; elements added to the list
        // later are never reached.
        this.index = this.nodes.size() - 1;
    }

    @Override
    public boolean hasNext() {
        try {
            return this.index > -1;
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            throw indexOutOfBoundsException;
        }
    }

    @Override
    public Object next() {
        try {
            // The post-decrement returns the current element and then steps back; reading past the
            // first element turns the index error into NoSuchElementException.
            return this.nodes.get(this.index--);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
