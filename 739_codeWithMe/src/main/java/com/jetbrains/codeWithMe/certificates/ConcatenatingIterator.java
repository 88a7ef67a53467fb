/*
 * Read-only iterator that holds two iterators, with hasNext and next reading iterator-typed fields
 * back through MemberResolver by numeric id and key. Both methods call FlowGuard.strings() first
 * and branch on whether it returns null. Any throwable from reflection or the underlying iterators
 * reaches the caller unchanged through sneakyThrow.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.runtime.access.MemberResolver;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.util.Iterator;

@SuppressWarnings("ALL")
class ConcatenatingIterator extends UnmodifiableIterator {

  final Iterator first;
  final Iterator second;

  ConcatenatingIterator(Iterator firstIterator, Iterator secondIterator) {
    this.first = firstIterator;
    this.second = secondIterator;
  }

  @Override
  public boolean hasNext() {
    try {
      long key = 43264033373256L;
      HideableString[] strings = FlowGuard.strings();
      boolean hasNext = ((Iterator) MemberResolver.field(4170710407442890581L, key).get(this)).hasNext();
      // A non-null guard result, or a first resolved iterator that still has elements, returns
      // that iterator's answer; the second resolved field is asked only otherwise.
      if (strings != null || hasNext) {
        return hasNext;
      }
      return ((Iterator) MemberResolver.field(4170798506268729116L, key).get(this)).hasNext();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Object next() {
    try {
      long key = 133843762538859L;
      HideableString[] strings = FlowGuard.strings();
      Iterator iterator = (Iterator) MemberResolver.field(-1386534845587084682L, key).get(this);
      // With a null guard result, next drains the first resolved iterator and then moves to the
      // second resolved field; with a non-null one, it calls next on the first field directly.
      if (strings == null) {
        if (iterator.hasNext()) {
          return ((Iterator) MemberResolver.field(-1386534845587084682L, key).get(this)).next();
        }
        iterator = (Iterator) MemberResolver.field(-1386271101656741313L, key).get(this);
      }
      return iterator.next();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable unchanged without declaring it
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The cast is erased at runtime, so the original throwable propagates as is and the declared
    // return value is never produced.
    throw (E) thrown;
  }

}
