/*
 * Holds the project name, web2py source folder and application name entered for a new project, on
 * top of the base Python settings. The folder stays null unless the dialog's local-web2py option
 * was selected when saveSettings ran.
 */
package com.jetbrains.web2py.project;

import com.jetbrains.python.newProject.PyNewProjectSettings;

public class Web2PyNewProjectSettings extends PyNewProjectSettings {
  private String myProjectName;

  private String myWeb2PyFolder;

  private String myApplicationName;


  public String getProjectName() {
    return myProjectName;
  }

  public void setProjectName(String projectName) {
    myProjectName = projectName;
  }

  public String getWeb2PyFolder() {
    return myWeb2PyFolder;
  }

  public void setWeb2PyFolder(String web2PyFolder) {
    myWeb2PyFolder = web2PyFolder;
  }

  public String getApplicationName() {
    return myApplicationName;
  }

  public void setApplicationName(String applicationName) {
    myApplicationName = applicationName;
  }
}
