package com.intellij.ui;

import javax.swing.BoxLayout;

/**
 * A column of buttons of one size, beside a list.
 */
public class ButtonPanel extends ButtonBar {
  public ButtonPanel() {
    super(BoxLayout.Y_AXIS);
  }
}
