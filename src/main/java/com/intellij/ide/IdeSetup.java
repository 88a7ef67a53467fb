package com.intellij.ide;

import com.intellij.application.ComponentSetup;

/**
 * Registers the project handler, which opens projects in the main window.
 */
public class IdeSetup implements ComponentSetup {
  public Class getComponentClass() {
    return ProjectHandler.class;
  }

  public Object createComponent() {
    return new ProjectHandler();
  }
}
