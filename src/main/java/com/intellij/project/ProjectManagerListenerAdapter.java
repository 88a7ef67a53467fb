package com.intellij.project;

public abstract class ProjectManagerListenerAdapter implements ProjectManagerListener {
  public void projectOpened(ProjectManagerEvent event) {
  }

  public void projectClosed(ProjectManagerEvent event) {
  }
}
