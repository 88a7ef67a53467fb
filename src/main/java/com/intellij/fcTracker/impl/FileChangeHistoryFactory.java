/*
 * Supplies one FileChangeHistoryImpl per project, under the FileChangeHistory interface that the
 * dialog and action look up.
 */
package com.intellij.fcTracker.impl;

import com.intellij.fcTracker.FileChangeHistory;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class FileChangeHistoryFactory implements ComponentProvider {
  public Class getComponentClass() {
    return FileChangeHistory.class;
  }

  public Object createComponent(Project project) {
    return new FileChangeHistoryImpl(project);
  }
}
