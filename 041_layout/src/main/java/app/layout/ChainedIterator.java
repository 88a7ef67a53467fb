package app.layout;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ChainedIterator implements Iterator {
    private final Iterator[] iterators;
    private int index;

    /**
     * Create a new <code>ChainedIterator</code> with the specified input iterators
     * and a flag, which specifies whether the two input iterators shall be
     * chained in the given order or the first shall be chained after the second.
     */
    ChainedIterator(Iterator it1, Iterator it2, boolean first) {
        // When stopEarly is set, the order is reversed whatever first says.
        this.iterators = first && !NodeRealizer.stopEarly ? new Iterator[]{it1, it2} : new Iterator[]{it2, it1};
        this.index = 0;
    }

    public boolean hasNext() {
        // The index only moves forward, so an iterator that has been passed is never asked again,
        // even if it later gains elements.
        while (this.index < this.iterators.length) {
            boolean hn = this.iterators[this.index].hasNext();
            if (NodeRealizer.stopEarly) return hn;
            if (hn) return true;
            ++this.index;
            if (NodeRealizer.stopEarly) break;
        }
        return false;
    }

    public Object next() {
        if (this.hasNext()) {
            return this.iterators[this.index].next();
        }
        throw new NoSuchElementException();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
