/*
 * Gives default results for some DateProvider queries. Holds a ready flag that all subclasses
 * share. Can call one of its own boolean methods through reflection, choosing the method and its
 * arguments from a long key.
 */
package com.intellij.dates;

import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

public abstract class DateProviderBase implements DateProvider {

  private static boolean ready;

  static {
    if (isReady()) {
      setReady(true);
    }
  }

  protected DateProviderBase() {
  }

  @Override
  @NlsContexts.Label
  @Nullable
  public String getLabel(long hashCode) {
    return null;
  }

  /**
   * Resolves a method and its arguments from the key and invokes it on this instance.
   */
  public boolean invokeByKey(long key, boolean param) {
    try {
      // The key is XOR-mixed before it is split into arguments. The method lookup below uses the
      // raw key.
      long mixed = key ^ 0x40681009c97dL;
      // Splits the mixed value into three parts: the upper 32 bits, bits 16 to 31, and the low 16
      // bits. For example, 0x0000000100020003 gives 1, 2 and 3.
      Object[] args = ReflectionHelper.resolveArguments((int) (mixed >>> 32), (int) (mixed << 32 >>> 48), (short) (int) (mixed << 48 >>> 48));
      Method method = ReflectionHelper.resolveMethod(-1795621183844564545L, key);
      try {
        return (Boolean) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the caller sees the invoked method's own exception.
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // Passes any throwable on unwrapped, checked ones included.
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean hasEvent(long hashCode) {
    return false;
  }

  public static void setReady(boolean ready1) {
    ready = ready1;
  }

  public static boolean isReady() {
    return ready;
  }

  public static boolean isNotReady() {
    return !isReady();
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
