/*
 * Forwards a component's shown and hidden events to methods that _m resolves at run time. Each
 * handler reads a target object from a field of this listener and invokes the resolved method on
 * it. Any exception from the invoked method is unwrapped and rethrown unchanged, checked ones
 * included.
 */
package com.intellij.ide.H.z.V;

import com.intellij.ide.H.x._m;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HV extends ComponentAdapter
{
  /**
   * Controller passed to the constructor and stored for the listener's lifetime.
   */
  final z this$0;

  HV(final z controller) {
    this.this$0 = controller;
  }

  @Override
  public void componentShown(final ComponentEvent e) {
    try {
      long key = 61041166355523L;
      // The argument-array key is derived from key by XOR, so each lookup depends on the same base
      // value.
      long argsKey = key ^ 0x1837f43f7960L;
      // target field, arguments and method are looked up reflectively by key
      Object target = _m.c(-8574804150499737528L, key).get(this);
      Object[] args = _m.a(argsKey);
      Method method = _m.d(-8166260382576035107L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException ex) {
        // Unwraps the reflection wrapper so that the outer handler receives the invoked method's
        // own exception.
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow throws itself and never returns, so this throw statement is never reached.
      throw rethrow(t);
    }
  }

  @Override
  public void componentHidden(final ComponentEvent e) {
    try {
      long key = 40032099711902L;
      long argsKey = key ^ 0xbdb0623cebdL;
      Object target = _m.c(4529845943221598101L, key).get(this);
      Object[] args = _m.a(argsKey);
      Method method = _m.d(4140653716991184128L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without declaring it; never returns normally.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

}
