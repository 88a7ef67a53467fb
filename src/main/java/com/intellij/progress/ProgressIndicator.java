/*
 * Contract for progress reporters: start and stop, a cancel query, and text and fraction to show.
 */
package com.intellij.progress;

public interface ProgressIndicator {
  void start();

  void stop();

  boolean isCanceled();

  void setText(String text);

  String getText();

  void setFraction(double fraction);

  double getFraction();
}
