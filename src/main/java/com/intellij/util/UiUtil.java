package com.intellij.util;

import javax.swing.SwingUtilities;

public class UiUtil {
  /**
   * Queues the runnable on the event dispatch thread, also when called there.
   */
  public static void invokeLater(Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }
}
