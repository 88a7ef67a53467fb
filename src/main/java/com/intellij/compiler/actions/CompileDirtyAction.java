/*
 * Builds only the project's dirty sources by calling compileDirty on the current project's
 * Compiler component; update decides availability from the browser and the compiler lookup.
 */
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
public class CompileDirtyAction extends ActionBase {
  public void actionPerformed(ActionEvent e) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) {
      return;
    }
    // The component is used without a null check, so a run where update did not confirm a Compiler
    // fails here.
    Compiler compiler = (Compiler)project.getComponent(Compiler.class);
    compiler.compileDirty();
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
      setEnabled(project != null && project.findComponent(Compiler.class) != null);
    }
  }
}
