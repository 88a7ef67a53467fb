/*
 * Clears the usage flag of the lead-selected node, the reverse of ExcludeAction. Both isEnabled
 * and actionPerformed read the panel given to the constructor, and the event source is ignored.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

public class IncludeAction extends AbstractAction
{
  private UsageTreeView panel;

  public IncludeAction(UsageTreeView panel)
  {
    this.panel = panel;
    putValue(Action.SHORT_DESCRIPTION, "Include");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
  }

  public boolean isEnabled()
  {
    TreePath leadPath = panel.getTreeView().getTree().getLeadSelectionPath();
    if (leadPath == null)
      return false;

    Object leadNode = leadPath.getLastPathComponent();
    UsageNodeManager usageView = panel.getUsageView();
    // Enabled only when hasNodeWithFlag reports the lead node with flag true, which this action
    // sets back to false.
    return usageView.hasNodeWithFlag(leadNode, true);
  }

  public void actionPerformed(ActionEvent event)
  {
    TreePath leadPath = panel.getTreeView().getTree().getLeadSelectionPath();
    // Without a lead selection there is no node to change.
    if (leadPath == null)
      return;

    Object leadNode = leadPath.getLastPathComponent();
    panel.getUsageView().setNodeUsageFlag(leadNode, false);
  }
}
