/*
 * Builds a table indexed by ProjectFactory ordinal when the class loads. It reflectively fetches
 * the enum constants, sizes the array to their count, then stores 1, 2 and 3 at the ordinals of
 * three reflectively fetched constants. Any failure is rethrown unchanged.
 */
package com.intellij.ide.remote;

import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EnumOrdinalMap {
  static final int[] ordinals;

  // Maps ProjectFactory ordinals to switch indices; the enum values and fields are looked up reflectively.
  static {
    try {
      // The same key goes with every reflective lookup below.
      long key = 23624938598068L;
      Object[] args = ReflectionSupport.arguments();
      Method valuesMethod = ReflectionSupport.method(-6135231412720192432L, key);
      ProjectFactory[] values;
      try {
        values = (ProjectFactory[]) valuesMethod.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Unwraps the invoked method's own exception so the outer handler sees the real cause.
        throw e.getTargetException();
      }
      // One zeroed slot for each enum constant.
      ordinals = new int[values.length];
      // Each entry has its own try, so a missing field skips only that entry.
      try {
        ((int[]) ReflectionSupport.field(-6046364023880011982L, key).get(null))[((ProjectFactory) ReflectionSupport.field(-5811136314383490614L,
            key).get(null)).ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored) {
      }
      try {
        ((int[]) ReflectionSupport.field(-6046364023880011982L, key).get(null))[((ProjectFactory) ReflectionSupport.field(-5820979360760027860L,
            key).get(null)).ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored) {
      }
      try {
        ((int[]) ReflectionSupport.field(-6046364023880011982L, key).get(null))[((ProjectFactory) ReflectionSupport.field(-5821290489986999417L,
            key).get(null)).ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored) {
      }
    }
    catch (Throwable thrown) {
      // The helper throws the original throwable itself, so the throw keyword here is never
      // reached at runtime.
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased, so checked exceptions pass through unwrapped.
    throw (T) thrown;
  }
}
