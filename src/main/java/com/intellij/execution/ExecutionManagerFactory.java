/*
 * Supplies ExecutionManager as a project component, naming its class and building a new one for
 * each project passed to createComponent.
 */
package com.intellij.execution;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class ExecutionManagerFactory implements ComponentProvider {

  public Class getComponentClass() {
    return ExecutionManager.class;
  }

  public Object createComponent(Project project) {
    return new ExecutionManager(project);
  }
}
