/*
 * A variant of EditSourceAction bound to Enter that is enabled only on leaf nodes. It always
 * passes false as the focus flag to UsageNavigator.navigate, ignoring the true set by the
 * superclass constructor.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.usageTree.impl.UsageNavigator;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.tree.TreeNode;

public class LeafEditSourceAction extends EditSourceAction
{
  public LeafEditSourceAction(UsageTreeView panel) {
    super(panel);
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
  }

  public boolean isEnabled() {
    if (!UsageNavigator.canNavigate(getPanel())) {
      return false;
    }
    TreeNode node = getPanel().getLeadSelectedNode();
    if (node == null) return false;
    // A node with children disables the action, so only leaves navigate.
    return node.getChildCount() == 0;
  }

  protected void selectUsage(ActionEvent event) {
    UsageNavigator.navigate(getPanel(), false);
  }
}
