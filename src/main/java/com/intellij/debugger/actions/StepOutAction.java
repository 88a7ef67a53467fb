/*
 * Asks the project's DebuggerUI to step out, finding the project through the component registry's
 * data store both when the action runs and when its enabled state is updated.
 */
package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class StepOutAction extends ActionBase {
	/**
	 * No session state is tested here; only update checks the paused state.
	 */
	public void actionPerformed(ActionEvent e) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		// A missing project or DebuggerUI makes the action return without stepping.
		if(project == null)
			return;
		DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
		if(debuggerUI == null)
			return;
		debuggerUI.stepOut();
	}

	/**
	 * Enabled only while an active session is paused.
	 */
	public void update(Object context) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null) {
			// With no project the action is disabled rather than left in its previous state.
			setEnabled(false);
			return;
		} else {
			DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
			setEnabled(debuggerUI != null && debuggerUI.isSessionActive() && debuggerUI.isPaused());
			return;
		}
	}
}
