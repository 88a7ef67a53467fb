/*
 * A toggle bound to Ctrl+F whose state is the merge-same-line setting of the usage tree's
 * UsageNodeManager. Flipping it remembers the selected usage, changes the setting, reapplies the
 * default expansion and then selects that usage again. The user stays on the same usage after the
 * change.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.jd.actions.ToggleAction;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.usageTree.model.UsageInfo;
import com.intellij.util.IconLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class FilterDuplicatedLineAction extends ToggleAction
{
  public FilterDuplicatedLineAction()
  {
    putValue(Action.SMALL_ICON, IconLoader.loadIcon("/toolbar/filterdups.gif"));
    putValue(Action.SHORT_DESCRIPTION, "Filter duplicated lines  Ctrl F");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
  }

  public boolean isSelected(Object component)
  {
    if (component instanceof UsageTreeView)
      return ((UsageTreeView)component).getUsageView().isMergeSameLine();
    // Any component other than a UsageTreeView reads as not selected.
    return false;
  }

  protected void setSelected(Object component, boolean flag)
  {
    if (component instanceof UsageTreeView)
    {
      UsageTreeView panel = (UsageTreeView)component;
      // Captured before the setting changes, since the change and the default expansion may move
      // or replace the selected node.
      UsageInfo selectedUsage = panel.getSelectedUsage();

      panel.getUsageView().setMergeSameLine(flag);
      panel.applyDefaultExpansion();
      panel.selectUsage(selectedUsage);
    }
  }
}
