package com.intellij.ui.plaf.menu;

import java.awt.Color;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A label that paints itself selected (selection background) and focused (focus frame) as its
 * fields selected and hasFocus say, as cell renderers of trees and lists need.
 */
public class SelectableLabel extends DefaultTreeCellRenderer {
  public Color getSelectedForeground() {
    return getTextSelectionColor();
  }

  public Color getNormalForeground() {
    return getTextNonSelectionColor();
  }
}
