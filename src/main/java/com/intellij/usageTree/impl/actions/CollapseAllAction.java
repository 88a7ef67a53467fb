/*
 * A Swing action, bound to Ctrl+Minus and shown with an icon, that calls collapseAll on the usage
 * tree view that fired the event.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.util.IconLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class CollapseAllAction extends AbstractAction
{
  public CollapseAllAction()
  {
    putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/collapseall.gif"));
    putValue(Action.SHORT_DESCRIPTION, "Collapse all  Ctrl -");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, ActionEvent.CTRL_MASK));
  }

  public void actionPerformed(ActionEvent event)
  {
    // Only a UsageTreeView source is acted on; any other source makes this a no-op.
    if (event.getSource() instanceof UsageTreeView)
      ((UsageTreeView)event.getSource()).collapseAll();
  }
}
