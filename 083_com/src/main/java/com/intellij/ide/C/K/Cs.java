/*
 * Builds a map through a reflectively invoked static method and applies a given Function through a
 * second method chosen by id. Both paths unwrap InvocationTargetException and rethrow any
 * throwable unchecked.
 */
package com.intellij.ide.C.K;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

public final class Cs {

  private final Map<String, ?> C;

  /*package-private*/ Cs(Map<String, ?> entries, int n1, short n2, int n3) {
    try {
      // n1, n2 and n3 are packed into the key that selects the target method
      long key = (long) n1 << 32 | (long) n2 << 48 >>> 32 | (long) n3 << 48 >>> 48;
      Object[] args = oy.a(entries);
      Method method = oy.d(6585253899049811430L, key);
      Map<String, ?> result;
      try {
        // A null receiver means the method must be static.
        result = (Map<String, ?>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping surfaces the target's own exception rather than the reflection wrapper.
        throw e.getTargetException();
      }
      this.C = result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @Nullable Object C(long id, Function block) {
    try {
      Object[] args = oy.a(oy.c(4339373653434565694L, id).get(this));
      Method method = oy.d(4137250573322205697L, id);
      try {
        // The given Function is the receiver, so the method runs on it.
        Object value = method.invoke(block, args);
        return value;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased, so checked throwables pass through; the return type lets callers write
    // throw rethrow(...).
    throw (T) thrown;
  }
}
