/*
 * Sink bound to a ConsentPanel that, when executed, reads an object from one of its own fields,
 * takes a Runnable from that object and runs it.
 */
package com.intellij.ide.consent;

import com.intellij.ide.core.cache.ReflectionHelper;

final class RunnableInvoker implements RemoteSink {

  final ConsentPanel this$0;

  RunnableInvoker(ConsentPanel panel) {
    this$0 = panel;
  }
  @Override
  public void execute(boolean immediately, long key) {
    try {
      // Both field lookups combine a fixed identifier with key, and the Runnable runs on the
      // calling thread.
      Object outField = ReflectionHelper.findField(5260537150867415842L, key).get(this);
      ((Runnable) ReflectionHelper.findField(5742067506304100867L, key).get(outField)).run();
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
