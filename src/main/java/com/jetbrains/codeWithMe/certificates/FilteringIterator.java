/*
 * Yields only the source elements that pass the predicate, buffering one element ahead. Both
 * hasNext and next call advance when nothing is buffered. advance pulls source elements until one
 * passes, then stores it with hasPending set.
 */
package com.jetbrains.codeWithMe.certificates;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

class FilteringIterator<T> extends UnmodifiableIterator<T> {

  final Iterator<? extends T> iterator;
  final Predicate<? super T> predicate;
  private T nextElement;
  private boolean hasPending;

  FilteringIterator(Iterator<? extends T> iterator, Predicate<? super T> predicate) {
    this.iterator = iterator;
    this.predicate = predicate;

    nextElement = null;
    hasPending = false;
  }

  @Override
  public boolean hasNext() {
    if (!hasPending) advance();
    return hasPending;
  }

  @Override
  public T next() {
    if (!hasPending) advance();
    if (!hasPending) throw new NoSuchElementException();

    // The finally clears the buffer after the return value is taken, so the next call pulls a
    // fresh element. A null element that passes still works, because hasPending, not nextElement,
    // marks it.
    try {
      return nextElement;
    }
    finally {
      nextElement = null;
      hasPending = false;
    }
  }

  private void advance() {
    hasPending = false;
    nextElement = null;

    while (iterator.hasNext()) {
      T next = iterator.next();

      if (predicate.test(next)) {
        hasPending = true;
        nextElement = next;
        break;
      }
    }
  }
}
