package com.intellij.ide.impl;

import com.intellij.ide.IJCommander;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Gives each project its commander.
 */
public class ProjectLayoutProvider implements ComponentProvider {
  public Class getComponentClass() {
    return IJCommander.class;
  }

  public Object createComponent(Project project) {
    return new IJCommander(project);
  }
}
