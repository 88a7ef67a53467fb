package com.intellij.codeEditor.impl;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Provides a CodeEditorManagerImpl for each project under the CodeEditorManager interface. The
 * interface Class is looked up once and cached in a static field.
 */
public class CodeEditorManagerSetup implements ComponentProvider
{
  public Class getComponentClass()
  {
    return codeEditorManagerClass == null ? (codeEditorManagerClass = loadClass("com.intellij.codeEditor.CodeEditorManager")) : codeEditorManagerClass;
  }

  public Object createComponent(Project project)
  {
    return new CodeEditorManagerImpl(project);
  }

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

static Class codeEditorManagerClass;

}
