package com.intellij.ui.plaf.menu;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;

/**
 * The program's tree look; it draws the lines that the "JTree.lineStyle" client property asks for
 * ("Angled", "Horizontal" or "None") under any look and feel.
 */
public class BegTreeUI extends MetalTreeUI {
  public static ComponentUI createUI(JComponent component) {
    return new BegTreeUI();
  }
}
