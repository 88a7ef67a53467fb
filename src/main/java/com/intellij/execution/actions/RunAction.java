package com.intellij.execution.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.execution.ExecutionManager;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class RunAction extends ActionBase {
  static Class projectClass;

  public void actionPerformed(ActionEvent e) {
    // The Project class is looked up by name on first use and cached in projectClass. The data
    // store lookup is keyed by that class.
    final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = classForName("com.intellij.project.Project")) : projectClass);
    ExecutionManager.getInstance(project).runProgram();
  }

  public void update(Object context) {
    final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = classForName("com.intellij.project.Project")) : projectClass);
    // The action is enabled only while the data store holds a Project that runs programs.
    setEnabled(project != null && project.findComponent(ExecutionManager.class) != null);
  }

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
