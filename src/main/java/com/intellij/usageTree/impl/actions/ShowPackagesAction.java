/*
 * A toggle bound to Ctrl+P whose state is the show-packages setting of the usage tree's
 * UsageNodeManager. Setting it keeps the user's selected usage: the usage is read first, the
 * setting and default expansion are applied, and then the same usage is selected again.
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

public class ShowPackagesAction extends ToggleAction
{
  public ShowPackagesAction()
  {
    putValue(Action.SMALL_ICON, IconLoader.loadIcon("/toolbar/folders.gif"));
    putValue(Action.SHORT_DESCRIPTION, "Show packages  Ctrl P");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
  }

  public boolean isSelected(Object component)
  {
    if (component instanceof UsageTreeView)
      return ((UsageTreeView)component).getUsageView().isShowPackages();
    // Components other than a UsageTreeView read as off.
    return false;
  }

  protected void setSelected(Object component, boolean flag)
  {
    if (component instanceof UsageTreeView)
    {
      UsageTreeView panel = (UsageTreeView)component;
      // Read before the layout changes, because applying the setting and the default expansion may
      // replace the selected node.
      UsageInfo selectedUsage = panel.getSelectedUsage();

      panel.getUsageView().setShowPackages(flag);
      panel.applyDefaultExpansion();
      panel.selectUsage(selectedUsage);
    }
  }
}
