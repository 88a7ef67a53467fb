/*
 * Holds the project name and scaffold picked in the Pyramid creation dialog, on top of the common
 * new-project settings, so that the generator can read them later.
 */
package com.jetbrains.pyramid.project;

import com.jetbrains.python.newProject.PyNewProjectSettings;

public class PyramidNewProjectSettings extends PyNewProjectSettings {
  private String projectName;
  private String scaffold;

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getScaffold() {
    return scaffold;
  }

  public void setScaffold(String scaffold) {
    this.scaffold = scaffold;
  }
}
