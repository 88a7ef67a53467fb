package com.jetbrains.codeWithMe.crypto;

import java.util.Iterator;

/**
 * An iterator that cannot be modified.
 */
abstract class ReadOnlyIterator<T> implements Iterator<T> {
    /**
     * Removal always throws; subclasses need only implement hasNext and next.
     */
    @Override
    public void remove() { throw new UnsupportedOperationException(); }
}
