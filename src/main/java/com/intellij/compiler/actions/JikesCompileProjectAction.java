package com.intellij.compiler.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.compiler.JikesCompiler;
import com.intellij.ide.IJBrowser;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

/**
 * Builds the whole project with the JikesCompiler component.
 */
public class JikesCompileProjectAction extends ActionBase {
  public void actionPerformed(ActionEvent e) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = classForName("com.intellij.project.Project")) : projectClass);
    if (project == null) return;
    JikesCompiler compiler = (JikesCompiler)project.getComponent(jikesCompilerClass == null ? (jikesCompilerClass = classForName("com.intellij.compiler.JikesCompiler")) : jikesCompilerClass);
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
      setEnabled(project != null && project.findComponent(jikesCompilerClass == null ? (jikesCompilerClass = classForName("com.intellij.compiler.JikesCompiler")) : jikesCompilerClass) != null);
    }
  }

  static Class projectClass;
  static Class jikesCompilerClass;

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
