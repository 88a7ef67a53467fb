package com.intellij.execution.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.execution.ExecutionManager;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class RunAction extends ActionBase {
  public void actionPerformed(ActionEvent e) {
    // The data store lookup is keyed by the Project class.
    final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    ExecutionManager.getInstance(project).runProgram();
  }

  public void update(Object context) {
    final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    // The action is enabled only while the data store holds a Project that runs programs.
    setEnabled(project != null && project.findComponent(ExecutionManager.class) != null);
  }
}
