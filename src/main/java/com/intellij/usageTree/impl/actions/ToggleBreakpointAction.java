/*
 * Bound to Ctrl+F8, it asks UsageNodeManager to update breakpoints for the lead-selected tree
 * node. It is enabled only when the usage view contains that node. isEnabled checks the
 * constructor's panel, while actionPerformed works on the event source.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ToggleBreakpointAction extends AbstractAction
{
  private UsageTreeView panel;

  public ToggleBreakpointAction(UsageTreeView panel)
  {
    this.panel = panel;
    putValue(Action.SHORT_DESCRIPTION, "Toggle Breakpoint");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_F8, ActionEvent.CTRL_MASK));
  }

  public boolean isEnabled()
  {
    TreePath leadPath = panel.getTreeView().getTree().getLeadSelectionPath();
    if (leadPath == null)
      return false;

    Object leadNode = leadPath.getLastPathComponent();
    UsageNodeManager usageView = panel.getUsageView();
    // The cast requires the tree's nodes to be TreeNode instances; containsUsageNode then decides
    // whether the node counts.
    return usageView.containsUsageNode((TreeNode)leadNode);
  }

  public void actionPerformed(ActionEvent event)
  {
    if (!(event.getSource() instanceof UsageTreeView))
      return;
    UsageTreeView source = (UsageTreeView)event.getSource();

    TreePath leadPath = source.getTreeView().getTree().getLeadSelectionPath();
    // A missing lead selection leaves nothing to toggle, so the event is dropped.
    if (leadPath == null)
      return;

    Object leadNode = leadPath.getLastPathComponent();
    // Only the node is passed; what changes for it is left to updateBreakpoints.
    source.getUsageView().updateBreakpoints((TreeNode)leadNode);
  }
}
