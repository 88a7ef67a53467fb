/*
 * Binds a progress indicator to the calling thread for the length of a Runnable;
 * getCurrentIndicator returns that thread's binding, or null outside any run.
 */
package com.intellij.progress;

import java.util.HashMap;

public class ProgressManager {
  private Object lock = new Integer(17);
  private HashMap indicatorByThread = new HashMap();

  public void runWithIndicator(Runnable r, ProgressIndicator pi) {
    ProgressIndicator oldIndicator;
    synchronized (lock) {
      oldIndicator = (ProgressIndicator)indicatorByThread.get(Thread.currentThread());
      indicatorByThread.put(Thread.currentThread(), pi);
    }

    try {
      r.run();
    }
    finally {
      synchronized (lock) {
        // Putting back the outer indicator lets nested runs unwind: running B inside A leaves A
        // current once B ends.
        if (oldIndicator != null)
          indicatorByThread.put(Thread.currentThread(), oldIndicator);
        else
          indicatorByThread.remove(Thread.currentThread());
      }
    }
  }

  public ProgressIndicator getCurrentIndicator() {
    synchronized (lock) {
      return (ProgressIndicator)indicatorByThread.get(Thread.currentThread());
    }
  }
}
