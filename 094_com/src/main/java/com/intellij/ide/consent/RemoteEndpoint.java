/*
 * Declares the operations an endpoint offers for fetching, requesting and reporting Mode values,
 * forwarding to sinks and callbacks, and reading FeedbackData. The default relayCall chains three
 * reflective calls: two on this endpoint, whose second result is then handed to the callback.
 */
package com.intellij.ide.consent;

import com.intellij.ide.core.cache.ReflectionHelper;
import com.intellij.ide.dialog.FeedbackData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

import com.jetbrains.annotations.JbaOAuthSource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteEndpoint {

  Mode fetchValue(long key);

  @NotNull
  CompletableFuture<Mode> requestAsync(int id, char context, int requestType);

  void configure(int id, char context, int configType);

  void notify(int id, @Nullable char context, boolean immediate, int id2, @Nullable String param1);

  void forward(RemoteSink remoteSink, long key);

  void setListener(long key, JbaOAuthSource oAuthSource);

  void update(RemoteSink remoteSink, int id, char context, int requestType);

  void register(ResultCallback callback, long key);

  void handle(ResultCallback callback, int key1, char context, int requestType);

  // Each step calls a method resolved at runtime from the given key.
  default void relayCall(ResultCallback callback, long key) {
    try {
      long firstKey = key ^ 0x5255e0dd6482L;
      long secondKey = key ^ 0x6b8c62336f31L;
      Object[] firstArgs = ReflectionHelper.toArgs(callback, firstKey);
      Method firstMethod = ReflectionHelper.findMethod(5338367644441878007L, key);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.toArgs(secondKey);
      Method secondMethod = ReflectionHelper.findMethod(5402850062627638761L, key);
      Object result;
      try {
        result = secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = ReflectionHelper.toArgs(result);
      Method callbackMethod = ReflectionHelper.findMethod(5434249132773394270L, key);
      try {
        callbackMethod.invoke(callback, callbackArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ex) {
      // Rethrows any throwable unchanged without declaring it, and a failure in any step skips the
      // steps after it.
      throw sneakyThrow(ex);
    }
  }

  @NotNull
  FeedbackData getState(long key);

  /**
   * The unchecked cast lets a checked throwable pass the compiler as-is; the return type only lets
   * callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
