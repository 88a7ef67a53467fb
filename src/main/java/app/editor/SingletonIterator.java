/*
 * Iterates over exactly one element, which may be null, and then reports that it is exhausted.
 * remove is not supported.
 */
package app.editor;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SingletonIterator implements Iterator {

    private boolean pending;
    private final Object element;

    public SingletonIterator(Object e) {
        this.element = e;
        pending = true;
    }

    public boolean hasNext() {
        return pending;
    }

    /**
     * The first call clears pending and returns the element. Every later call throws
     * NoSuchElementException.
     */
    public Object next() {
        try {
            if(!pending) {
                throw new NoSuchElementException();
            }
        } catch (NoSuchElementException e1) {
            throw e1;
        }
        pending = false;
        return element;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}
