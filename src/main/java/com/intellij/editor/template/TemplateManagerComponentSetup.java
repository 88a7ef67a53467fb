/*
 * Reports TemplateManager as the component class and, on every createComponent call, builds a new
 * TemplateManager bound to the project passed in.
 */
package com.intellij.editor.template;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class TemplateManagerComponentSetup implements ComponentProvider {
  public Class getComponentClass() {
    return TemplateManager.class;
  }

  public Object createComponent(Project project) {
    return new TemplateManager(project);
  }
}
