/*
 * Pairs a component class with its constructor: getComponentClass reports BmjMake, and
 * createComponent returns a new BmjMake bound to the given project on every call.
 */
package com.intellij.externalTools;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Supplies a new BmjMake per project.
 */
public class BmjMakeFactory implements ComponentProvider {
  public Class getComponentClass() {
    return BmjMake.class;
  }

  public Object createComponent(Project project) {
    return new BmjMake(project);
  }
}
