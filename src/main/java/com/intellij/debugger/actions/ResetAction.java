/*
 * Stops the current project's debug session through its DebuggerUI component. update enables the
 * action only while a session is active.
 */
package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class ResetAction extends ActionBase {
	public void actionPerformed(ActionEvent e) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null)
			return;
		DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
		if(debuggerUI == null)
			return;
		// Called without a session check; update's enabled state holds that condition.
		debuggerUI.stopSession();
	}

	public void update(Object context) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null) {
			setEnabled(false);
			return;
		}
		DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
		setEnabled(debuggerUI != null && debuggerUI.isSessionActive());
	}
}
