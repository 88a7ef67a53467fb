/*
 * Runs a step-into through the DebuggerUI component of the project held in the global data store.
 * The action is enabled only while that UI reports a session that is both active and paused.
 */
package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class TraceIntoAction extends ActionBase{
  public void actionPerformed(ActionEvent e) {
    Project project = ((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class));
    if(project == null) return;
    DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
    if(debuggerUI == null) return;
    debuggerUI.stepInto();
  }

  public void update(Object data) {
    Project project = ((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class));
    if(project == null)
    {
      setEnabled(false);
      return;
    }
    DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
    // A missing DebuggerUI disables the action, and the && order skips both session checks when
    // the component is null.
    setEnabled(debuggerUI != null && debuggerUI.isSessionActive() && debuggerUI.isPaused());
  }
}
