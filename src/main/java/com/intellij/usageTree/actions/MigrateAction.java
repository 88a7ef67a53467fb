package com.intellij.usageTree.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.usageTree.RefactoringManager;

import java.awt.event.ActionEvent;

public class MigrateAction extends ActionBase {
  public MigrateAction() {
  }

  /**
   * Starts the project's migration. The project is not checked for null here, because update keeps
   * the action disabled while none is available.
   */
  public void actionPerformed(ActionEvent e) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    RefactoringManager component = (RefactoringManager)project.getComponent(RefactoringManager.class);
    component.migrate();
  }

  public void update(Object object) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    setEnabled(project!=null);
  }
}
