package com.intellij.jd.actions;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A plain menu item with text, mnemonic and an optional icon.
 */
public class TextMenuItem extends JMenuItem {
  public TextMenuItem(Icon icon, String text, int mnemonic) {
    super(text, mnemonic);
    setIcon(icon);
  }
}
