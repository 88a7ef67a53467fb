package com.intellij.ui.plaf.menu;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * The text field look that the program installs as "TextFieldUI" under every look and feel; Swing
 * creates one per text field through createUI.
 */
public class BegTextFieldUI extends BasicTextFieldUI {
  public static ComponentUI createUI(JComponent component) {
    return new BegTextFieldUI();
  }
}
