package com.intellij.ide.structureView.impl;

import com.intellij.ide.structureView.StructureView;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Gives each project its structure view.
 */
public class StructureViewProvider implements ComponentProvider {
  public Class getComponentClass() {
    return StructureView.class;
  }

  public Object createComponent(Project project) {
    return new StructureView(project);
  }
}
