package com.intellij.ui.plaf.menu;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * The look of the items that menus build from actions.
 */
public class ActionMenuItemUI extends BasicMenuItemUI {
  public static ComponentUI createUI(JComponent component) {
    return new ActionMenuItemUI();
  }
}
