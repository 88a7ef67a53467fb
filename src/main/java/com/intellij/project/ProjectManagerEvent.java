package com.intellij.project;

import java.util.EventObject;

public class ProjectManagerEvent extends EventObject {
  private final Project project;

  public ProjectManagerEvent(ProjectManager source, Project project) {
    super(source);
    this.project = project;
  }

  public Project getProject() {
    return project;
  }
}
