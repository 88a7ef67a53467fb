package com.intellij.ide.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.ide.ActionManager;

/**
 * Registers the action manager, which finds the program's commands by id.
 */
public class IdeCommandSetup implements ComponentSetup {
  public Class getComponentClass() {
    return ActionManager.class;
  }

  public Object createComponent() {
    return new ActionManager();
  }
}
