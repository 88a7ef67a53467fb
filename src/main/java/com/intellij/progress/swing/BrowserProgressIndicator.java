/*
 * Shows progress as the status text of the IJBrowser instance, posting each change to the Swing
 * event thread; it never reports cancellation, and stop clears the status.
 */
package com.intellij.progress.swing;

import com.intellij.ide.IJBrowser;

import javax.swing.SwingUtilities;

import com.intellij.progress.ProgressIndicator;

public class BrowserProgressIndicator implements ProgressIndicator {
  private String text = "";
  private double fraction = 0.0;
  private boolean stopped  = false;


  /**
   * Changes no display; the status stays as it was until the next setter call.
   */
  public void start() {
    stopped = false;
  }

  public void stop() {
    stopped = true;
    updateBrowser();
  }

  public boolean isCanceled() {
    return false;
  }

  public void setText(String text) {
    this.text = text;
    updateBrowser();
  }

  public String getText() {
    return text;
  }

  public void setFraction(double fraction) {
    this.fraction = fraction;
    updateBrowser();
  }

  public double getFraction() {
    return fraction;
  }

  private void updateBrowser() {
    String s;
    if (stopped)
      s = "";
    else {
      s = text;
      // Zero shows the text alone; 0.456 gives 45.6 + 0.5 = 46.1, cast to 46, so "Loading 46%".
      if (fraction > 0)
        s += " " + (int)(fraction * 100 + 0.5) + "%";
    }

    // Final copy so the anonymous Runnable can capture it.
    final String finalS = s;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        IJBrowser.getInstance().setStatusText(finalS);
      }
    });
  }

}
