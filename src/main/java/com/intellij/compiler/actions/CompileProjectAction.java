package com.intellij.compiler.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.compiler.Compiler;
import com.intellij.ide.IJBrowser;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

/**
 * Action to build the project.
 */
public class CompileProjectAction extends ActionBase {
  /**
   * Builds the whole project; returns quietly when no project is current.
   */
  public void actionPerformed(ActionEvent e) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = classForName("com.intellij.project.Project")) : projectClass);
    if (project == null) {
      return;
    }
    Compiler compiler = (Compiler)project.getComponent(compilerClass == null ? (compilerClass = classForName("com.intellij.compiler.Compiler")) : compilerClass);
    compiler.compileAll();
  }

  /**
   * Enabled only while a browser exists and a project with a compiler is current.
   */
  public void update(Object event) {
    if (IJBrowser.getBrowser() == null) {
      setEnabled(false);
    }
    else {
      Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = classForName("com.intellij.project.Project")) : projectClass);
      setEnabled(project != null && project.findComponent(compilerClass == null ? (compilerClass = classForName("com.intellij.compiler.Compiler")) : compilerClass) != null);
    }
  }

  static Class projectClass;
  static Class compilerClass;

  /**
   * Rethrows as an Error so the inline cached lookups need no throws clause.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
