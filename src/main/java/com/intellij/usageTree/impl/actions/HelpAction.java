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
  /**
   * Resolved by name on first use and then kept for later calls. Access is not synchronized.
   */
  static Class helpManagerClass;

  public HelpAction(String topic)
  {
    putValue(Action.SHORT_DESCRIPTION, "Help");
    putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/help.gif"));
    this.topic = topic;
  }

  public void actionPerformed(ActionEvent event)
  {
    ComponentRegistry componentRegistry = ComponentRegistry.getInstance();
    HelpManager helpManager = (HelpManager)componentRegistry.getComponent(helpManagerClass == null ? helpManagerClass = loadClass("com.intellij.help.HelpManager") : helpManagerClass);
    helpManager.showHelp(topic, null);
  }

  /**
   * Turns a missing class into an Error, so callers need not handle the checked
   * ClassNotFoundException.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
