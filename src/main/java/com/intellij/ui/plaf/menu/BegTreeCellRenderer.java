package com.intellij.ui.plaf.menu;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * The program's tree cell renderer: text, colours and the folder or leaf icon of a node. It also
 * renders without a tree (for lists), then with the value's text.
 */
public class BegTreeCellRenderer extends SelectableLabel {
  private Icon defaultIcon;

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                boolean leaf, int row, boolean hasFocus) {
    this.selected = selected;
    this.hasFocus = hasFocus;
    setText(tree != null ? tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus) : String.valueOf(value));
    setForeground(selected ? getSelectedForeground() : getNormalForeground());
    if (tree != null) {
      setFont(tree.getFont());
      setEnabled(tree.isEnabled());
      setComponentOrientation(tree.getComponentOrientation());
    }
    defaultIcon = leaf ? getLeafIcon() : expanded ? getOpenIcon() : getClosedIcon();
    setIcon(defaultIcon);
    return this;
  }

  /**
   * The folder or leaf icon chosen for the node rendered last.
   */
  protected Icon getDefaultIcon() {
    return defaultIcon;
  }
}
