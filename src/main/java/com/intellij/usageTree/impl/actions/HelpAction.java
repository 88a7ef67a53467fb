/*
 * Opens help for a fixed topic: the constructor stores the topic and sets the tooltip and icon,
 * and each run looks up the help manager and shows that topic.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.help.HelpManager;
import com.intellij.application.ComponentRegistry;
import com.intellij.util.IconLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class HelpAction extends AbstractAction
{
  private String topic;

  public HelpAction(String topic)
  {
    putValue(Action.SHORT_DESCRIPTION, "Help");
    putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/help.gif"));
    this.topic = topic;
  }

  public void actionPerformed(ActionEvent event)
  {
    ComponentRegistry componentRegistry = ComponentRegistry.getInstance();
    // The manager is looked up from the registry on every run, not kept in a field.
    HelpManager helpManager = (HelpManager)componentRegistry.getComponent(HelpManager.class);
    helpManager.showHelp(topic, null);
  }
}
