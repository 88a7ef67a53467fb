package com.intellij.ide.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.ide.ActionManager;
import com.intellij.ide.MainMenu;

/**
 * Registers the action manager, which finds the program's commands by id, with the main menu's
 * group "MainMenu" in it.
 */
public class IdeCommandSetup implements ComponentSetup {
  public Class getComponentClass() {
    return ActionManager.class;
  }

  public Object createComponent() {
    ActionManager actionManager = new ActionManager();
    actionManager.registerGroup("MainMenu", ((MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class)).getMainGroup());
    return actionManager;
  }
}
