package com.intellij.codeInsight;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Gives each project its CodeInsightManager.
 */
public class CodeInsightProvider implements ComponentProvider {
  public Class getComponentClass() {
    return CodeInsightManager.class;
  }

  public Object createComponent(Project project) {
    return new CodeInsightManager(project);
  }
}
