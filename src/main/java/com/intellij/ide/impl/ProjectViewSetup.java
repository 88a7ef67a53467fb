package com.intellij.ide.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.ide.ProjectView;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Registers the project view: one for the application, which shows the open project, or one per
 * project where it is registered as a project component.
 */
public class ProjectViewSetup implements ComponentSetup, ComponentProvider {
  public Class getComponentClass() {
    return ProjectView.class;
  }

  public Object createComponent() {
    return new ProjectView();
  }

  public Object createComponent(Project project) {
    return new ProjectView();
  }
}
