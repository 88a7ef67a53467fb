/*
 * Starts a debug session for the current project. The project comes from the global data store,
 * and its DebuggerUI component is then looked up. A session starts only when none is active and
 * the execution manager confirms the debug settings. update enables the action under the same
 * conditions as those that let actionPerformed start a session.
 */
package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.execution.ExecutionManager;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class DebugAction extends ActionBase {
	public void actionPerformed(ActionEvent e) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null)
			return;
		DebuggerUI debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);
		// The action does nothing where the program registers no debugger.
		if(debuggerUI == null || debuggerUI.isSessionActive()) {
			return;
		} else {
			ExecutionManager executionManager = ExecutionManager.getInstance(project);
			if(executionManager == null)
				return;
			// When confirmDebugSettings returns false, no session is started.
			if(executionManager.confirmDebugSettings())
				debuggerUI.startSession();
			return;
		}
	}

	/**
	 * Enabled only while the project has a debugger and no debug session is active.
	 */
	public void update(Object context) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null) {
			setEnabled(false);
			return;
		} else {
			DebuggerUI debuggerUI = (DebuggerUI)project.findComponent(DebuggerUI.class);
			setEnabled(debuggerUI != null && !debuggerUI.isSessionActive());
			return;
		}
	}
}
