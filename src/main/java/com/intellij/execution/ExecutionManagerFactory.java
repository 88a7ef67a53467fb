package com.intellij.execution;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class ExecutionManagerFactory implements ComponentProvider {

  /**
   * The class is resolved by name on first call and then cached. A missing class surfaces as
   * NoClassDefFoundError.
   */
  public Class getComponentClass() {
    return executionManagerClass == null
           ? (executionManagerClass = loadClass("com.intellij.execution.ExecutionManager"))
           : executionManagerClass;
  }

  public Object createComponent(Project project) {
    return new ExecutionManager(project);
  }


    static Class executionManagerClass;

    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
