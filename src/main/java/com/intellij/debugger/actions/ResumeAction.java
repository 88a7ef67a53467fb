/*
 * Resumes the current project's debug session through its DebuggerUI component. update enables the
 * action only for an active, paused session.
 */
package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class ResumeAction extends ActionBase {
	public void actionPerformed(ActionEvent e) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null)
			return;
		DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
		if(debuggerUI == null)
			return;
		// Only activity is checked here; whether the session is paused is left to update's enabled
		// state.
		if(debuggerUI.isSessionActive())
			debuggerUI.resumeSession();
	}

	public void update(Object context) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null) {
			setEnabled(false);
			return;
		} else {
			DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
			setEnabled(debuggerUI != null && debuggerUI.isSessionActive() && debuggerUI.isPaused());
			return;
		}
	}
}
