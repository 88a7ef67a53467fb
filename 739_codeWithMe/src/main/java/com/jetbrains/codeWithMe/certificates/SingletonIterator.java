/*
 * Read-only iterator built around one stored object. The constructor stores the element and then
 * copies one field into another through MemberResolver. hasNext reports whether a resolved field
 * is non-null, and next reads it and clears it once returned.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.runtime.access.MemberResolver;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.util.NoSuchElementException;

@SuppressWarnings("ALL")
class SingletonIterator extends UnmodifiableIterator {

  final Object elem;
  Object value;

  SingletonIterator(Object elem) {
    long key = 106369714170101L;
    this.elem = elem;
    try {
      // This runs after elem is assigned, so the copied field can already hold the constructor
      // argument.
      Object current = MemberResolver.field(3269593578175833959L, key).get(this);
      MemberResolver.field(3269534598180049911L, key).set(this, current);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean hasNext() {
    try {
      // Null doubles as the end marker, so a null stored value looks the same as one already
      // consumed.
      return ((Object) MemberResolver.field(3882817432686168906L, 89304628736072L).get(this)) != null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Object next() {
    try {
      long key = 136860959768625L;
      HideableString[] strings = FlowGuard.strings();
      Object value = (Object) MemberResolver.field(404097614732868403L, key).get(this);
      if (strings != null) {
        return value;
      }
      // With a null guard result, clearing before returning makes a second next call throw
      // NoSuchElementException. A non-null guard result returns the field as is, without clearing
      // it.
      if (value != null) {
        MemberResolver.field(404097614732868403L, key).set(this, null);
        return value;
      }
      throw new NoSuchElementException();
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
