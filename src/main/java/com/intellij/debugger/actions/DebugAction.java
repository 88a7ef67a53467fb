package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.execution.ExecutionManager;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class DebugAction extends ActionBase {
	static Class projectClass;
	static Class debuggerUiClass;

	/**
	 * Does nothing when there is no project or a session is already active. A session starts only
	 * if confirmDebugSettings returns true.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = loadClass("com.intellij.project.Project")) : projectClass);
		if(project == null)
			return;
		DebuggerUI debuggerui = (DebuggerUI)project.getComponent(debuggerUiClass == null ? (debuggerUiClass = loadClass("com.intellij.debugger.ui.DebuggerUI")) : debuggerUiClass);
		// The action does nothing where the program registers no debugger.
		if(debuggerui == null || debuggerui.isSessionActive()) {
			return;
		} else {
			ExecutionManager executionmanager = ExecutionManager.getInstance(project);
			// The action does nothing if no ExecutionManager exists for the project.
			if(executionmanager == null)
				return;
			if(executionmanager.confirmDebugSettings())
				debuggerui.startSession();
			return;
		}
	}

	/**
	 * Enabled only while the project has a debugger and no debug session is active.
	 */
	public void update(Object obj) {
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(projectClass == null ? (projectClass = loadClass("com.intellij.project.Project")) : projectClass);
		if(project == null) {
			setEnabled(false);
			return;
		} else {
			DebuggerUI debuggerui = (DebuggerUI)project.findComponent(debuggerUiClass == null ? (debuggerUiClass = loadClass("com.intellij.debugger.ui.DebuggerUI")) : debuggerUiClass);
			setEnabled(debuggerui != null && !debuggerui.isSessionActive());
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
