/*
 * Implements HD around a com.intellij.X.H.x value that it never touches directly: every read,
 * write and call goes through accessors that j.c and j.d resolve from a fixed constant and a
 * per-call key. The int/byte/int methods pack their triple into that key first. When the
 * reflective call fails, the caller gets the target's own exception.
 */
package com.intellij.ide.X.m;

import com.intellij.ide.X.C;
import com.intellij.ide.X.X.HD;
import com.intellij.ide.X.X.mc;
import com.intellij.ide.X.X.mo;
import com.jetbrains.codeWithMe.model.j;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

public class m implements HD {

  private com.intellij.X.H.x X;

  public m() {
    this(null, 0x1291d8397c89L ^ 0x6b5c77a52d10L);
  }

  public m(@Nullable com.intellij.X.H.x holder, long callSiteId) {
    try {
      j.c(6178943203316871042L, callSiteId).set(this, holder);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  public boolean X(long callSiteId) {
    try {
      try {
        return (com.intellij.X.H.x)j.c(6986548805988129463L, callSiteId).get(this) != null;
      }
      catch (com.intellij.X.O.X.O e) {
        throw a(e);
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  public boolean m(int i, byte delta, int counter) {
    try {
      // Worked key: i=1, delta=2, counter=3 packs to 0x0000000102000003; a negative delta or
      // counter adds only its low 8 or 24 bits, because the left shift drops the sign-extended
      // bits before the unsigned right shift.
      boolean result;
      // the three parts form one key: high int, one byte, low 24 bits
      long callSiteId = ((long)i << 32) | (((long)delta << 56) >>> 32) | (((long)counter << 40) >>> 40);
      Object[] args = j.a(callSiteId ^ 0x5298e63aeba3L);
      Method method = j.d(-8406332296079875667L, callSiteId);

      try {
        result = (Boolean)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        try {
          // Rethrowing the target lets callers see the invoked method's own exception instead of
          // the reflection wrapper.
          throw e.getTargetException();
        }
        catch (Throwable throwable) {
          throw throwable;
        }
      }

      // The value is cleared only after a normal return; an invocation that throws leaves it set.
      j.c(-8406417822558654188L, callSiteId).set(this, null);
      return result;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  public void X(int i, byte delta, int counter, com.intellij.X.H.x handle) throws mc {
    try {
      j.c(-8082485012685523561L, ((long)i << 32) | (((long)delta << 56) >>> 32) | (((long)counter << 40) >>> 40)).set(this, handle);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  @Nullable
  public com.intellij.X.H.x X(int i, byte delta, int counter) {
    try {
      return (com.intellij.X.H.x)j.c(4087061665333265146L, ((long)i << 32) | (((long)delta << 56) >>> 32) | (((long)counter << 40) >>> 40)).get(this);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  @Nullable
  public mo X_3(long callSiteId) {
    try {
      C[] contexts0 = J.X();
      com.intellij.X.H.x provider = (com.intellij.X.H.x)j.c(-7359905760534207586L, callSiteId).get(this);

      C[] contexts1 = contexts0;
      try {
        // With null contexts the cast runs without the instanceof check, so a provider that is not
        // an mo throws ClassCastException; with contexts present, such a provider yields null.
        if (contexts1 == null || ((provider instanceof mo))) {
          return (mo)provider;
        }
      }
      catch (com.intellij.X.O.X.O e) {
        throw a(e);
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static com.intellij.X.O.X.O a(com.intellij.X.O.X.O t) {
    // Returns its argument unchanged, so throw a(e) rethrows e as it is.
    return t;
  }

  /**
   * Never returns: the unchecked cast lets checked exceptions escape undeclared, and the return
   * type lets callers write throw rethrow$(t).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    //noinspection unchecked
    throw (T)t;
  }
}
