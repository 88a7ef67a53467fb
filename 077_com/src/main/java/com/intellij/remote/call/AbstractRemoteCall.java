/*
 * Base class for remote calls that look up a method and its argument array through
 * CodeWithMeReflection from a long key, then invoke that method reflectively on the current
 * instance. All instances share one static handler array, which gets four null slots at class load
 * unless it is already set.
 */
package com.intellij.remote.call;

import com.intellij.ide.ContextStore.BaseService;
import com.intellij.openapi.util.NlsContexts;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractRemoteCall implements ButtonState {
  private static BaseService[] handlers;

  protected AbstractRemoteCall() {
  }

  @Override
  public @NlsContexts.Label
  @Nullable String getLabel(long key) {
    return null;
  }

  // Resolves the target method and its arguments from the key and invokes it on this instance.
  public boolean callRemote(long key, boolean flag) {
    try {
      // Arguments are looked up with the key XORed by a constant, while the method lookup below
      // passes the key unchanged.
      Object[] args = CodeWithMeReflection.getArguments(key ^ 0x632C216158E3L);
      Method method = CodeWithMeReflection.findMethod(4916726692396132342L, key);
      try {
        // The result is cast to Boolean and unboxed, so the invoked method must return a non-null
        // boolean.
        return (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        // Unwrapping lets callers see the invoked method's own exception rather than the
        // reflection wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean accepts(char c, int first, int second) {
    return false;
  }

  public static void setHandlers(BaseService[] newHandlers) {
    handlers = newHandlers;
  }

  public static BaseService[] getHandlers() {
    return handlers;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable escapes unchanged and unchecked.
    throw (T) thrown;
  }

  static {
    if (getHandlers() == null) {
      setHandlers(new BaseService[4]);
    }
  }
}
