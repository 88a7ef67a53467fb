package com.intellij.util;

import java.awt.EventQueue;

/**
 * Runs tree and model changes on the event dispatch thread: at once when called there, else
 * queued.
 */
public class SwingDispatcher {
  public static void dispatch(Runnable runnable) {
    if (EventQueue.isDispatchThread()) {
      runnable.run();
    }
    else {
      EventQueue.invokeLater(runnable);
    }
  }
}
