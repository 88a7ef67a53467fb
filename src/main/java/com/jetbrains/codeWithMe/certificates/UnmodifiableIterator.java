/*
 * Base for this package's read-only iterators: remove always throws UnsupportedOperationException,
 * and hasNext and next are left to subclasses.
 */
package com.jetbrains.codeWithMe.certificates;

import java.util.Iterator;

@SuppressWarnings("ALL")
abstract class UnmodifiableIterator<T> implements Iterator<T> {

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

}
