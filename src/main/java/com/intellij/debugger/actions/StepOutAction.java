package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class StepOutAction extends ActionBase {
	static Class projectClass;
	static Class debuggerUiClass;

	/**
	 * No session state is tested here; only update checks the paused state.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = loadClass("com.intellij.project.Project")) : projectClass);
		if(project == null)
			return;
		DebuggerUI debuggerui = (DebuggerUI)project.getComponent(debuggerUiClass == null ? (debuggerUiClass = loadClass("com.intellij.debugger.ui.DebuggerUI")) : debuggerUiClass);
		if(debuggerui == null)
			return;
		debuggerui.stepOut();
	}

	/**
	 * Enabled only while an active session is paused.
	 */
	public void update(Object obj) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = loadClass("com.intellij.project.Project")) : projectClass);
		if(project == null) {
			setEnabled(false);
			return;
		} else {
			DebuggerUI debuggerui = (DebuggerUI)project.getComponent(debuggerUiClass == null ? (debuggerUiClass = loadClass("com.intellij.debugger.ui.DebuggerUI")) : debuggerUiClass);
			setEnabled(debuggerui != null && debuggerui.isSessionActive() && debuggerui.isPaused());
			return;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no
	 * throws clause.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
