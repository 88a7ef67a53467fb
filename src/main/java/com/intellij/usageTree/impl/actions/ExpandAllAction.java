/*
 * A Swing action, bound to Ctrl+Equals (the unshifted plus key on US layouts) and shown with an
 * icon, that calls expandAll on the usage tree view that fired the event.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.util.IconLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class ExpandAllAction extends AbstractAction
{
  public ExpandAllAction()
  {
    putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/expandall.gif"));
    putValue(Action.SHORT_DESCRIPTION, "Expand all  Ctrl +");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, ActionEvent.CTRL_MASK));
  }

  public void actionPerformed(ActionEvent event)
  {
    // Only a UsageTreeView source is acted on; any other source makes this a no-op.
    if (event.getSource() instanceof UsageTreeView)
      ((UsageTreeView)event.getSource()).expandAll();
  }
}
