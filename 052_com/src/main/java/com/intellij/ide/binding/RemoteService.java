package com.intellij.ide.binding;

import com.intellij.ide.browser.AccountInfoSource;
import com.intellij.ide.remote.licensing.ReflectionHelper;
import com.jetbrains.beaninfo.OAuthProviderInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteService {

  void invokeWithSink(int revision, OAuthProviderInfo creds, short beanId, int methodId);

  void notifyRemote(long routeId, @Nullable boolean result, @Nullable String message);

  void cancelCall(long callId);

  @NotNull
  CompletableFuture submitAsync(int callId, short argCount, int serviceId);

  Kind lookupSession(long sessionId);

  void bindClient(long clientId, ClientInfo info);

  void attachClient(ClientInfo info, long routeId);

  void sendCallback(Listener listener, long id);

  default void invokeRemote(int callId, short argCount, int serviceId, Listener listener) {
    try {
      // The three parameters are packed into one key from which the method lookups are derived.
      long key = (long) callId << 32 | (long) argCount << 48 >>> 32 | (long) serviceId << 48 >>> 48;
      long callbackKey = key ^ 0x7694b6106df1L;
      long sessionKey = key ^ 0x2d2bde6cd2deL;
      Object[] callbackArgs = ReflectionHelper.toArgs(listener, callbackKey);
      Method callbackMethod = ReflectionHelper.resolveMethod(-6354291861254326661L, key);
      try {
        callbackMethod.invoke(this, callbackArgs);
      } catch (InvocationTargetException ex) {
        // Unwraps the reflective wrapper so callers see the exception the invoked method threw.
        throw ex.getTargetException();
      }
      Object[] sessionArgs = ReflectionHelper.toArgs(sessionKey);
      // Runs after the callback step; its result is the sole argument passed to the listener
      // below.
      Method sessionMethod = ReflectionHelper.resolveMethod(-6395440617554348304L, key);
      Object session;
      try {
        session = sessionMethod.invoke(this, sessionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] listenerArgs = ReflectionHelper.toArgs(session);
      Method listenerMethod = ReflectionHelper.resolveMethod(-6436099079007339918L, key);
      try {
        listenerMethod.invoke(listener, listenerArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns normally; the throw here only satisfies the compiler's flow
      // analysis.
      throw rethrow(thrown);
    }
  }

  void reportResult(int callId, short argCount, Listener listener, int serviceId);

  @NotNull
  AccountInfoSource openSession(int callId, short argCount, int serviceId);

  // Rethrows any throwable unchanged without having to declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so checked throwables pass through without a throws clause.
    throw (T) thrown;
  }
}
