/*
 * Base for iterators that reject removal, leaving subclasses to implement hasNext and next.
 */
package com.jetbrains.codeWithMe.certpath;

import java.util.Iterator;

abstract class ReadOnlyIterator<T> implements Iterator<T> {
  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
