/*
 * Supplies the DebuggerUI project component; each createComponent call builds a new DebuggerUIImpl
 * for the given project.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class DebuggerUIExtension implements ComponentProvider{
  public Class getComponentClass() {
    return DebuggerUI.class;
  }

  public Object createComponent(Project project) {
    return new DebuggerUIImpl(project);
  }
}
