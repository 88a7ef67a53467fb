/*
 * Wraps another indicator and feeds it from a background thread, so a worker can call the setters
 * often without flooding the display. The thread waits startDelay before starting the delegate, so
 * work that stops within that time never shows; after that it copies the latest text and fraction
 * every updateInterval when an update is pending, and stops the delegate once it sees stop.
 * Setters also slow their caller through throttle, and isCanceled asks the delegate directly.
 */
package com.intellij.progress.swing;

import com.intellij.progress.ProgressIndicator;

public class ThrottledProgressIndicator implements ProgressIndicator, Runnable {
  private int updateInterval = 300;
  private int throttleDelay = 30;
  private int startDelay = 1000;
  private ProgressIndicator delegate;

  private String text = "";
  private double fraction = 0.0;
  /**
   * True at first so the initial start passes its guard; start while running is ignored.
   */
  private boolean stopped = true;
  private boolean pendingUpdate = false;
  private boolean firstUpdate = true;
  /**
   * Keeps one background thread: a start after stop but before the thread notices reuses that
   * thread.
   */
  private boolean threadRunning = false;

  private long lastUpdateTime = 0;

  public ThrottledProgressIndicator(ProgressIndicator delegate) {
    this.delegate = delegate;
  }

  public synchronized void start() {
    if (!stopped)
      return;

    fraction = 0.0;
    text = "";
    stopped = false;
    firstUpdate = false;

    if (!threadRunning) {
      new Thread(this).start();
      threadRunning = true;
    }
  }

  public synchronized void stop() {
    stopped = true;
    scheduleUpdate();
  }

  public synchronized void setText(String text) {
    this.text = text;
    scheduleUpdate();
    throttle();
  }

  public synchronized String getText() {
    return text;
  }

  public synchronized void setFraction(double fraction) {
    this.fraction = fraction;
    scheduleUpdate();
    throttle();
  }

  public double getFraction() {
    return fraction;
  }

  public boolean isCanceled() {
    return delegate.isCanceled();
  }

  public void setUpdateInterval(int intervalMs) {
    updateInterval = intervalMs;
  }

  public void setThrottleDelay(int delayMs) {
    throttleDelay = delayMs;
  }

  public void setStartDelay(int delayMs) {
    startDelay = delayMs;
  }

  private void throttle() {
    long t = System.currentTimeMillis();
    // With defaults, a setter at t=1000 after lastUpdateTime 600 sees 400 > 300, records 1000 and
    // sleeps 30 ms; setters until t=1300 return at once.
    if (t - lastUpdateTime > updateInterval) {
      lastUpdateTime = t;
      try {
        Thread.sleep(throttleDelay);
      }
      catch (InterruptedException e) {
      }
    }
  }

  /**
   * After run sets firstUpdate, the first setter or stop sleeps one updateInterval in the caller's
   * thread while holding the monitor.
   */
  private void scheduleUpdate() {
    pendingUpdate = true;
    if (firstUpdate) {
      try {
        Thread.sleep(updateInterval);
      }
      catch (InterruptedException e) {
      }
      firstUpdate = false;
    }
  }

  public void run() {
    try {
      Thread.sleep(startDelay);
    }
    catch (InterruptedException e) {
    }

    synchronized (this) {
      if (stopped) {
        threadRunning = false;
        return;
      }
      firstUpdate = true;
    }

    boolean exited = false;
    try {
      delegate.start();

      while (true) {
        synchronized (this) {
          if (stopped) {
            threadRunning = false;
            break;
          }
        }
        try {
          Thread.sleep(updateInterval);
        }
        catch (InterruptedException e) {
        }

        // Cleared before copying, so a setter during the copy raises it again for the next round.
        if (pendingUpdate) {
          synchronized (this) {
            pendingUpdate = false;
          }

          delegate.setText(text);
          delegate.setFraction(fraction);
        }
      }
      exited = true;
    }
    finally {
      // On an exception exited stays false and stopped is forced true; the delegate is stopped
      // either way.
      synchronized (this) {
        if (!exited) {
          stopped = true;
        }
      }
      delegate.stop();
    }
  }
}
