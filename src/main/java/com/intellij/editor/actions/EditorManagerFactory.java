/*
 * Provides the project's EditorManager component by naming that type and creating an
 * EditorManagerImpl for the given project.
 */
package com.intellij.editor.actions;

import com.intellij.editor.EditorManager;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class EditorManagerFactory implements ComponentProvider
{
	public Class getComponentClass()
	{
		return EditorManager.class;
	}

	public Object createComponent(Project project)
	{
		return new EditorManagerImpl(project);
	}
}
