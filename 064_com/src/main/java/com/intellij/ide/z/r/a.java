/*
 * Declares key-based operations on frame handlers, callbacks and entries, plus one default method
 * that chains reflective calls. That method derives arguments from the key, invokes two resolved
 * methods on this instance in order, then passes the second result to a method on the callback.
 */
package com.intellij.ide.z.r;

import com.intellij.ide.z.I.ms;
import com.intellij.ide.startup.ZT;
import com.jetbrains.Z.Z.Zw;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface a {

  void Z(long frameType, P handler);

  @NotNull
  ZT Z(long key);

  void Z(long key, int index, F callback);

  @NotNull
  CompletableFuture Z_3(long key);

  y Z_5(long key);

  void z(F callback, long key, int index);

  void Z_4(long key);

  void z(P handler, long key);

  void Z(long key, int index, Zw entry);

  // Calls three methods looked up by reflection: two on this instance, then one on the callback
  // with the result of the second call.
  default void o(F callback, long key) {
    try {
      // XOR with a fixed constant derives a value whose upper and lower 32 bits become separate
      // arguments.
      long mixed = key ^ 0x241066981fa6L;
      long high = mixed >>> 32;
      // Shifting left then unsigned right by 32 keeps only the low 32 bits before the cast.
      int low = (int) (mixed << 32 >>> 32);
      long secondKey = key ^ 0x5fb945b077b0L;
      Object[] firstArgs = ms.a(high, low, callback);
      Method firstMethod = ms.d(8615858563484876388L, key);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping lets the invoked method's own exception propagate instead of the reflection
        // wrapper.
        throw e.getTargetException();
      }
      Object[] secondArgs = ms.a(secondKey);
      Method secondMethod = ms.d(8610538478645382117L, key);
      Object result;
      try {
        result = secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ms.a(result);
      Method thirdMethod = ms.d(8569870921749905259L, key);
      try {
        thirdMethod.invoke(callback, thirdArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Checked throwables leave unchanged, with no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  void Z(boolean enabled, @Nullable String message, long key);

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the original throwable is thrown as is.
    throw (T) thrown;
  }
}
