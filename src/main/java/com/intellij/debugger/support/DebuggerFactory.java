package com.intellij.debugger.support;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Supplies the debugger component class and one DebuggerComponent per project.
 */
public class DebuggerFactory implements ComponentProvider {
	static Class debuggerClass;

	/**
	 * The Class is looked up once and cached. Two racing threads may both look it up, but
	 * Class.forName returns the same Class each time.
	 */
	public Class getComponentClass() {
		return (debuggerClass == null ? (debuggerClass = loadClass("com.intellij.debugger.Debugger")) : debuggerClass);
	}

	public Object createComponent(Project project) {
		return new DebuggerComponent(project);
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
