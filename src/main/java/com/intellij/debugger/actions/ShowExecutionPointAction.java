/*
 * Asks the current project's DebuggerUI component to show the current execution point. update
 * enables the action only when that component reports that one exists.
 */
package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class ShowExecutionPointAction extends ActionBase {
	public void actionPerformed(ActionEvent e) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null)
			return;
		DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
		if(debuggerUI == null)
			return;
		// No session-state check is made here; the action's enabled state depends on
		// hasExecutionPoint.
		debuggerUI.showExecutionPoint();
	}

	public void update(Object context) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null) {
			setEnabled(false);
			return;
		} else {
			DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
			setEnabled(debuggerUI != null && debuggerUI.hasExecutionPoint());
			return;
		}
	}
}
