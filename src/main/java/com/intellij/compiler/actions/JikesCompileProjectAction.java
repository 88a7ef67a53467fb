/*
 * Compiles all sources of the current project by calling compileAll on its JikesCompiler
 * component. update enables the action only when a browser exists and the project registers a
 * JikesCompiler.
 */
package com.intellij.compiler.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.compiler.JikesCompiler;
import com.intellij.ide.IJBrowser;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class JikesCompileProjectAction extends ActionBase {
  public void actionPerformed(ActionEvent e) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) return;
    // The component is used without a null check, so a run where update did not find a
    // JikesCompiler fails here.
    JikesCompiler compiler = (JikesCompiler)project.getComponent(JikesCompiler.class);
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
      Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
      // A missing project short-circuits the test, so findComponent is never called on null.
      setEnabled(project != null && project.findComponent(JikesCompiler.class) != null);
    }
  }
  
}
