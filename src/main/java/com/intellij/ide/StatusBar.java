package com.intellij.ide;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The status line at the bottom of the main window.
 */
public class StatusBar extends JLabel {
  public StatusBar() {
    super(" ");
    setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
  }

  /**
   * A null text clears the line.
   */
  public void setStatusText(String text) {
    setText(text == null || text.length() == 0 ? " " : text);
  }
}
