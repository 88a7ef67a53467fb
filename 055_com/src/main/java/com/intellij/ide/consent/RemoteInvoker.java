package com.intellij.ide.consent;

import com.intellij.ide.consent2.LicenseConfig;
import com.jetbrains.codewithme.cipher.Payload;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteInvoker {

  void invokeRemote(int keyHigh, Payload payload, int keyMiddle, char keyLow);

  void reportStatus(long key, @Nullable boolean flag, @Nullable String message);

  void updateFlag(int keyHigh, int keyMiddle, char keyLow);

  @NotNull CompletableFuture requestAsync(long key);

  SnapshotHandle fetchSnapshot(long key);

  void attachRequest(ChannelRequest request, long key);

  void publish(long key, Callback callback);

  /**
   * The three reflective calls run in order, and the third needs the second's result.
   */
  default void invokeCallback(int keyHigh, Callback callback, int keyMiddle, char keyLow) {
    try {
      // The int, int and char arguments are the parts of one split 64-bit key.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long firstArgsKey = key ^ 0x5eaf04a02819L;
      long secondArgsKey = key ^ 0x18c1e5c57054L;

      Object[] firstArgs = com.jetbrains.codeWithMe.model.ReflectionHelper.packArgs(firstArgsKey, callback);
      Method firstMethod = com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(-3963824956003953870L, key);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the target method's own exception, not the reflection
        // wrapper.
        throw e.getTargetException();
      }

      Object[] secondArgs = com.jetbrains.codeWithMe.model.ReflectionHelper.packArgs(secondArgsKey);
      Method secondMethod = com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(-3969895024729167464L, key);
      Object result;
      try {
        result = secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] thirdArgs = com.jetbrains.codeWithMe.model.ReflectionHelper.packArgs(result);
      Method thirdMethod = com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(-3794302640127410197L, key);
      try {
        // This call goes to callback, not this, and takes the second call's result as its only
        // argument.
        thirdMethod.invoke(callback, thirdArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Checked exceptions pass through unwrapped; sneakyThrow never returns.
      throw sneakyThrow(thrown);
    }
  }

  @NotNull LicenseConfig openChannel(long key);

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
