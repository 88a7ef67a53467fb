package com.intellij.project;

/**
 * The application component that creates projects and gives each the components of the registered
 * providers.
 */
public interface ProjectManager {
  void registerComponentProvider(ComponentProvider provider);

  Project createProject(String name);

  void addProjectManagerListener(ProjectManagerListener listener);

  void removeProjectManagerListener(ProjectManagerListener listener);
}
