/*
 * Display-free indicator that only stores text, fraction and running and canceled flags; cancel,
 * which the interface lacks, raises the flag, start clears it, and stop leaves it as is.
 */
package com.intellij.progress.swing;

import com.intellij.progress.ProgressIndicator;

public class SimpleProgressIndicator implements ProgressIndicator {
  private boolean running = false;
  private boolean canceled = false;
  private String text = "";
  private double fraction = 0.0;

  public void start() {
    running = true;
    canceled = false;
  }

  public void stop() {
    running = false;
  }

  public void cancel() {
    canceled = true;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public boolean isRunning() {
    return running;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public double getFraction() {
    return fraction;
  }

  public void setFraction(double fraction) {
    this.fraction = fraction;
  }
}
