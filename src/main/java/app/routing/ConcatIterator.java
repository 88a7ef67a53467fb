/*
 * Iterator that yields all elements of one iterator and then all of the other, with the order set
 * by the forward flag. Removal is not supported.
 */
package app.routing;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ConcatIterator implements Iterator {
    private final Iterator[] iterators;
    private int index;

    ConcatIterator(Iterator a, Iterator b, boolean forward) {
        if (forward) iterators = new Iterator[]{a, b};
        else iterators = new Iterator[]{b, a};
        index = 0;
    }

    public boolean hasNext() {
        boolean result;
        // Skips exhausted iterators by advancing index, which never moves back, so one that is
        // empty at first is passed over at once.
        while (index < iterators.length) {
            result = iterators[index].hasNext();
            if (result) return true;
            index++;
        }
        return false;
    }

    public Object next() {
        // hasNext leaves index on an iterator with a next element, so next draws from it and
        // throws only when both are exhausted.
        if (hasNext()) return iterators[index].next();
        throw new NoSuchElementException();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
