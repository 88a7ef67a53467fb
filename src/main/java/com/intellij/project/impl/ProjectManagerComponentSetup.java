package com.intellij.project.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.project.ProjectManager;

/**
 * Registers the project manager with the component registry.
 */
public class ProjectManagerComponentSetup implements ComponentSetup {
  public Class getComponentClass() {
    return ProjectManager.class;
  }

  public Object createComponent() {
    return new ProjectManagerImpl();
  }
}
