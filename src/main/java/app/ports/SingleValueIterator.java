/*
 * Iterator over exactly one element, which may be null: the first next returns it, any later call
 * throws NoSuchElementException, and remove is unsupported.
 */
package app.ports;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SingleValueIterator implements Iterator {
    private boolean pending;
    private final Object element;

    public SingleValueIterator(final Object element) {
        this.element = element;
        this.pending = true;
    }

    public boolean hasNext() {
        return pending;
    }

    public Object next() {
        if (pending) {
            // Cleared before returning, so hasNext reports false from this point on.
            pending = false;
            return element;
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * Not supported.
     * @throws UnsupportedOperationException
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

};
