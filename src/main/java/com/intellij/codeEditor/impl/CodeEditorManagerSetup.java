package com.intellij.codeEditor.impl;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Provides a CodeEditorManagerImpl for each project under the CodeEditorManager interface.
 */
public class CodeEditorManagerSetup implements ComponentProvider
{
  public Class getComponentClass()
  {
    return CodeEditorManager.class;
  }

  public Object createComponent(Project project)
  {
    return new CodeEditorManagerImpl(project);
  }

}
