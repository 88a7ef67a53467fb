package com.intellij.ide.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.ide.ProjectFrame;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Registers the desktop that shows a project's editor: one for the application, which shows the
 * open project, or one per project where it is registered as a project component.
 */
public class ProjectFrameSetup implements ComponentSetup, ComponentProvider {
  public Class getComponentClass() {
    return ProjectFrame.class;
  }

  public Object createComponent() {
    return new ProjectFrame();
  }

  public Object createComponent(Project project) {
    return new ProjectFrame();
  }
}
