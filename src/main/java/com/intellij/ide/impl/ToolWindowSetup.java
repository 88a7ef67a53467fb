package com.intellij.ide.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.ide.ToolWindowManager;

/**
 * Registers the layout of the main window's body.
 */
public class ToolWindowSetup implements ComponentSetup {
  public Class getComponentClass() {
    return ToolWindowManager.class;
  }

  public Object createComponent() {
    return new ToolWindowManager();
  }
}
