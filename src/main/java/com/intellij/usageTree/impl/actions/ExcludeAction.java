/*
 * Marks the lead-selected node of a usage tree by setting its usage flag to true. isEnabled reads
 * the panel given to the constructor, whereas actionPerformed reads the tree of the event source.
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

public class ExcludeAction extends AbstractAction
{
  private UsageTreeView panel;

  public ExcludeAction(UsageTreeView panel)
  {
    this.panel = panel;
    putValue(Action.SHORT_DESCRIPTION, "Exclude");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
  }

  public boolean isEnabled()
  {
    TreePath leadPath = panel.getTreeView().getTree().getLeadSelectionPath();
    if (leadPath == null)
      return false;

    Object leadNode = leadPath.getLastPathComponent();
    UsageNodeManager usageView = panel.getUsageView();
    // Enabled only when hasNodeWithFlag reports the lead node with flag false, the state this
    // action changes to true; IncludeAction makes the opposite check.
    return usageView.hasNodeWithFlag(leadNode, false);
  }

  public void actionPerformed(ActionEvent event)
  {
    if (!(event.getSource() instanceof UsageTreeView))
      return;
    UsageTreeView source = (UsageTreeView)event.getSource();

    TreePath leadPath = source.getTreeView().getTree().getLeadSelectionPath();
    // With no lead selection there is no node to change, so the event is dropped.
    if (leadPath == null)
      return;

    Object leadNode = leadPath.getLastPathComponent();
    source.getUsageView().setNodeUsageFlag(leadNode, true);
  }
}
