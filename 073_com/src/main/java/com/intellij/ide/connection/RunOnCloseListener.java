/*
 * Application lifecycle listener that runs a stored callback when the application is about to
 * close. The Runnable is fetched reflectively from this object's field rather than read directly.
 * Anything it throws propagates unchecked.
 */
package com.intellij.ide.connection;

import com.intellij.ide.AppLifecycleListener;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

class RunOnCloseListener implements AppLifecycleListener {
  final Runnable callback;

  RunOnCloseListener(Runnable action) {
    this.callback = action;
  }

  @Override
  public void appWillBeClosed(boolean b) {
    // The boolean argument is ignored, and the callback runs on every close notification.
    try {
      ((Runnable) ReflectionBridge.getField(8354184959035719787L, 28421224036086L).get(this)).run();
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
