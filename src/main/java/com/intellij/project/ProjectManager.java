package com.intellij.project;

import com.intellij.util.OptionFormatException;

import java.io.IOException;

/**
 * The application component that creates projects and gives each the components of the registered
 * providers. A project is opened from and saved to its project (.ipr) file, which holds the
 * settings of its components.
 */
public interface ProjectManager {
  void registerComponentProvider(ComponentProvider provider);

  Project createProject(String name);

  Project openProject(String filePath) throws IOException, OptionFormatException;

  void saveProject(Project project, String filePath) throws IOException;

  void closeProject(Project project);

  /**
   * The projects opened from their files and not closed yet, oldest first.
   */
  Project[] getOpenProjects();

  void addProjectManagerListener(ProjectManagerListener listener);

  void removeProjectManagerListener(ProjectManagerListener listener);
}
