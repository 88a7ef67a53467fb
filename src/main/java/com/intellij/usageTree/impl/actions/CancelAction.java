/*
 * A Swing action that closes the external view hosting a usage tree; it carries a cancel label, a
 * mnemonic and an icon, and acts only when the event comes from a UsageTreeView.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.util.IconLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CancelAction extends AbstractAction
{
  public CancelAction(String longDescription)
  {
    putValue(AbstractAction.SHORT_DESCRIPTION, "Cancel");
    putValue(AbstractAction.LONG_DESCRIPTION, longDescription);
    putValue("mnemonic", new Character('C'));
    putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/cancel.gif"));
  }

  public void actionPerformed(ActionEvent event)
  {
    // Events from any other source are ignored, because the cast below needs a UsageTreeView.
    if (!(event.getSource() instanceof UsageTreeView))
      return;
    ExternalUIBridge.closeExternal((UsageTreeView)event.getSource());
  }
}
