/*
 * Wraps a Bouncy Castle Selector and forwards match, derive and clone to members that
 * MemberResolver resolves from numeric ids and keys, invoking the methods reflectively. match also
 * calls FlowGuard.strings() to decide whether the delegate's answer is kept. Each method rethrows
 * the underlying cause unchanged.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.runtime.access.MemberResolver;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bouncycastle.util.Selector;

@SuppressWarnings("ALL")
class DelegatingSelector implements Selector {

  final Selector selector;

  DelegatingSelector(Selector selector) {
    this.selector = selector;
  }

  public boolean match(Object obj) {
    try {
      long key = 137925694762021L;
      HideableString[] strings = FlowGuard.strings();
      Object target = MemberResolver.field(-6232680573459554576L, key).get(this);
      Object[] args = MemberResolver.args(obj);
      Method method = MemberResolver.method(-6232478690785024042L, key);
      boolean result;
      try {
        // Unboxing the Boolean means a null return from the invoked method becomes a
        // NullPointerException, which is rethrown unchanged below.
        result = (Boolean) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping here lets the invoked method's own exception, rather than the reflective
        // wrapper, reach the caller.
        throw e.getTargetException();
      }
      // The delegate's answer is inverted when the guard yields no strings
      if (strings == null) {
        result = !result;
      }
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public Selector derive() {
    try {
      long key = 105139063602595L;
      // The resolved selector field is cloned, and the clone is passed as the only argument to a
      // static method resolved by id, whose result is returned as a Selector.
      Object[] args = MemberResolver.args((Selector) ((Selector) MemberResolver.field(-5186122687248593034L, key).get(this)).clone());
      Method method = MemberResolver.method(-4695599554375119567L, key);
      try {
        return (Selector) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Object clone() {
    try {
      long key = 22715803656384L;
      Object[] args = MemberResolver.noArgs();
      // Invokes a no-argument method resolved by id on this instance, so the copy is whatever that
      // method returns, cast to Selector.
      Method method = MemberResolver.method(7306215528511792958L, key);
      try {
        return (Selector) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable unchanged without declaring it
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }

}
