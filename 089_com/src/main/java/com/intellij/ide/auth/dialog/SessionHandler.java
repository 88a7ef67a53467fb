/*
 * Declares session operations and one default method that does not call them directly. Instead it
 * packs its arguments into a 64-bit key, derives forwarded arguments and a second key by XOR, and
 * makes three reflective calls in a fixed order: one on this handler, a second on this handler
 * whose result feeds a third on the response callback. Checked exceptions from any step reach the
 * caller unwrapped and undeclared.
 */
package com.intellij.ide.auth.dialog;

import com.intellij.ide.session.ComponentHandle;
import com.intellij.ide.lifecycle.AuthProfile;
import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.client.http.ConfigItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionHandler {
  void sendPacket(ConfigItem config, long sessionHandle);
  void notifyState(boolean isIncomeTransmission, @Nullable long sessionId, @Nullable String state);
  void dispose(long goneSessionHandle);
  
  @NotNull
  ComponentHandle lookupStatus(long channelId);
  ConnectionState findHandle(long id);
  void processTarget(short type, int result, char flag, TargetHandler target);
  void processRequest(short requestSemantic, int requestId, char isBinary, ListCallback response);

  default void dispatchReflective(short requestSemantic, int requestId, ListCallback response, char isBinary) {
    try {
      // Packs the three arguments into one key; the forwarded arguments and the lookup key are derived from it.
      long packedKey = (long) requestSemantic << 48 | (long) requestId << 32 >>> 16 | (long) isBinary << 48 >>> 48;
      // The key holds the semantic in bits 48 to 63, the id in bits 16 to 47 and the flag in bits
      // 0 to 15; semantic 1, id 2 and flag 3 give 0x0001000000020003.
      long forwardedKey = packedKey ^ 0x6e0f600075c8L;
      // Unpacks the XORed key with the same layout, so each part is the matching field of the
      // packed key XORed with that field of the constant.
      int forwardedSemantic = (int) (forwardedKey >>> 48);
      int forwardedId = (int) (forwardedKey << 16 >>> 32);
      int forwardedFlag = (int) (forwardedKey << 48 >>> 48);
      long lookupKey = packedKey ^ 0x19306de3fc40L;
      Object[] processArgs = ReflectionUtil.arguments((short) forwardedSemantic, forwardedId, (char) forwardedFlag, response);
      Method processMethod = ReflectionUtil.findMethod(7804706514839900478L, packedKey);

      try {
        processMethod.invoke(this, processArgs);
      } catch(InvocationTargetException e) {
        // Unwraps so the caller sees the exception the invoked method threw, not the reflection
        // wrapper.
        throw e.getTargetException();
      }

      Object[] lookupArgs = ReflectionUtil.arguments(lookupKey);
      Method lookupMethod = ReflectionUtil.findMethod(7839780003538542935L, packedKey);
      Object lookupResult;

      try {
        lookupResult = lookupMethod.invoke(this, lookupArgs);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second call's result is the only argument of the third, so this call must come after
      // the lookup.
      Object[] responseArgs = ReflectionUtil.arguments(lookupResult);
      Method responseMethod = ReflectionUtil.findMethod(8046035869403565300L, packedKey);

      try {
        responseMethod.invoke(response, responseArgs);
        return;
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  AuthProfile openChannel(long frameId);

  /**
   * Casts to an inferred type parameter so any Throwable, checked ones included, is thrown without
   * a throws clause; the return type only lets callers write throw, and it never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
