package com.intellij.project;

import java.util.EventListener;

public interface ProjectManagerListener extends EventListener {
  void projectOpened(ProjectManagerEvent event);

  void projectClosed(ProjectManagerEvent event);
}
