/*
 * Runs compute on a thread of its own, stores the returned value, then calls onFinished on the
 * Swing event thread. The constructor only prepares the thread; start launches it, cancel
 * interrupts it and clears the holder so a later start does nothing, and awaitResult blocks until
 * the worker clears the holder. The thread reference sits in ThreadHolder under its own lock,
 * apart from the result lock.
 */
package com.intellij.util;

import javax.swing.SwingUtilities;

public abstract class BackgroundTask {

  private Object result;
  private Thread thread;
  private ThreadHolder threadHolder;

  protected synchronized Object getResult() {
    return result;
  }

  private synchronized void setResult(Object result) {
    this.result = result;
  }

  public abstract Object compute();

  public void onFinished() {
  }

  public void cancel() {
    Thread thread = threadHolder.getThread();
    if (thread != null) {
      thread.interrupt();
    }
    threadHolder.clearThread();
  }

  /**
   * Returns at once, with whatever result is stored, if the task was never started or the holder
   * is already cleared; an interrupt during join stays set on the caller and yields null.
   */
  public Object awaitResult() {
    do {
      Thread thread = threadHolder.getThread();
      if (thread == null || thread.getState() == Thread.State.NEW) {
        break;
      }
      try {
        thread.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt(); // set interrupted flag
        return null;
      }
    } while (true);
    return getResult();
  }

  public BackgroundTask() {
    final Runnable doFinished = new Runnable() {
      public void run() {
        onFinished();
      }
    };
    Runnable worker = new Runnable() {
      public void run() {
        try {
          setResult(compute());
        } finally {
          threadHolder.clearThread();
        }
        SwingUtilities.invokeLater(doFinished);
      }
    };
    Thread thread = new Thread(worker);
    threadHolder = new ThreadHolder(thread);
  }

  public void start() {
    Thread thread = threadHolder.getThread();
    if (thread != null) {
      thread.start();
    }
  }

  private static class ThreadHolder {
    private Thread thread;

    ThreadHolder(Thread thread) {
      this.thread = thread;
    }

    synchronized Thread getThread() {
      return thread;
    }

    synchronized void clearThread() {
      thread = null;
    }
  }


}
