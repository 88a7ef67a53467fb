package com.intellij.project;

/**
 * Creates one project-level component for each project, registered under getComponentClass.
 */
public interface ComponentProvider {
  Class getComponentClass();

  Object createComponent(Project project);
}
