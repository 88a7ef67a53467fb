package com.jetbrains.codeWithMe.bytes;

import java.util.Iterator;

/**
 * Iterator base class that does not support removal.
 */
abstract class ReadOnlyIterator<T> implements Iterator<T> {
  @Override
  public void remove() {
    // Every removal attempt fails, so subclasses need only implement hasNext and next.
    throw new UnsupportedOperationException();
  }
}
