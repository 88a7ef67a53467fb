/*
 * On construction, adds a listener to the application's ProjectManager so that each project, when
 * opened, has its TemplateManager component requested at once rather than on first use.
 */
package com.intellij.editor.template;

import com.intellij.application.ComponentRegistry;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListenerAdapter;

public class GlobalSettings {
  public GlobalSettings() {
    ProjectManager mgr = (ProjectManager) ComponentRegistry.getInstance().getComponent(ProjectManager.class);
    mgr.addProjectManagerListener(new ProjectManagerListenerAdapter() {
      public void projectOpened(ProjectManagerEvent event) {
        // makes sure every opened project gets its TemplateManager
        event.getProject().getComponent(TemplateManager.class);
      }
    });
  }
}
