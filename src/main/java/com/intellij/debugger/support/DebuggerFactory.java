/*
 * Supplies a new DebuggerComponent for each project, registered under the Debugger class.
 */
package com.intellij.debugger.support;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.debugger.Debugger;

public class DebuggerFactory implements ComponentProvider {
	public Class getComponentClass() {
		return Debugger.class;
	}

	public Object createComponent(Project project) {
		return new DebuggerComponent(project);
	}
}
