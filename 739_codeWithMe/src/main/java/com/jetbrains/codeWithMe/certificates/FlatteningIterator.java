/*
 * Read-only iterator over a source iterator whose elements are themselves iterators, yielding
 * their elements one after another. hasNext and next call a no-argument method resolved through
 * MemberResolver. They treat a non-null returned iterator as the one to read from and null as
 * exhaustion. prefetch advances over the source and stores each inner iterator it takes in a field
 * read back through MemberResolver.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.runtime.access.MemberResolver;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.NoSuchElementException;

@SuppressWarnings("ALL")
class FlatteningIterator extends UnmodifiableIterator {

  final Iterator groupsIterator;

  private Iterator peekedIterator;

  FlatteningIterator(Iterator iterator) {
    this.groupsIterator = iterator;
  }

  @Override
  public boolean hasNext() {
    try {
      long key = 93810230001091L;
      Object[] args = MemberResolver.noArgs();
      Method method = MemberResolver.method(8676937538275913519L, key);
      try {
        return (Iterator) method.invoke(this, args) != null;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Object next() {
    try {
      long key = 46745666848334L;
      HideableString[] strings = FlowGuard.strings();
      Object[] args = MemberResolver.noArgs();
      Method method = MemberResolver.method(281425935910130850L, key);
      Iterator obj;
      try {
        obj = (Iterator) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-null guard result returns the resolved iterator itself. Otherwise, null means
      // exhaustion and raises NoSuchElementException, and a non-null iterator supplies the next
      // element.
      if (strings != null)
        return obj;
      if (obj == null)
        throw new NoSuchElementException();
      return obj.next();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Iterator prefetch() {
    try {
      long key = 97087721469945L;
      HideableString[] strings = FlowGuard.strings();
      Iterator iterator;
      if (strings == null) {
        // With a null guard result, a stored iterator that still has elements is returned without
        // advancing the source.
        iterator = (Iterator) MemberResolver.field(8238058708422499070L, key).get(this);
        if (iterator != null && iterator.hasNext()) {
          return iterator;
        }
      }
      // Advance through the groups until one still has elements or none are left
      while (true) {
        // Takes the next element of the resolved source iterator, or null once it is empty, and
        // stores it in the resolved field; an exhausted source therefore ends the search with
        // null.
        Iterator next = ((Iterator) MemberResolver.field(8237990603156086238L, key).get(this)).hasNext()
            ? (Iterator) ((Iterator) MemberResolver.field(8237990603156086238L, key).get(this)).next()
            : null;
        MemberResolver.field(8238058708422499070L, key).set(this, next);
        iterator = (Iterator) MemberResolver.field(8238058708422499070L, key).get(this);
        if (strings != null) {
          return iterator;
        }
        // Empty inner iterators are passed over, and the loop returns only on null or on an inner
        // iterator with elements. For example, groups [] then [a] return the second group on the
        // second pass.
        if (iterator == null || ((Iterator) MemberResolver.field(8238058708422499070L, key).get(this)).hasNext()) {
          return (Iterator) MemberResolver.field(8238058708422499070L, key).get(this);
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable unchanged without declaring it
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }

}
