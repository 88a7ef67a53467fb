package com.intellij.ide.ui;

import com.intellij.diagnostic.Diagnostic;

import javax.swing.UIManager;

/**
 * Sets the program's look and feel before its first window.
 */
public class UiManagerSetup {
  public static void init() {
    try {
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception e) {
      Diagnostic.logException("ui", e);
    }
  }
}
