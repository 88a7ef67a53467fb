/*
 * Supplies the per-project component that ProjectRootContainer.getInstance fetches: a new, empty
 * container for each project.
 */
package com.intellij.projectRoots;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class ProjectRootContainerFactory implements ComponentProvider {

  public Class getComponentClass () {
    return ProjectRootContainer.class;
  }

  public Object createComponent (Project project) {
    return new ProjectRootContainer ();
  }

}
