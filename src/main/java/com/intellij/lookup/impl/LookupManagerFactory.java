/*
 * Registers LookupManagerImpl as the LookupManager component: getComponentClass names the key and
 * createComponent builds one bound to the given project.
 */
package com.intellij.lookup.impl;

import com.intellij.lookup.LookupManager;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class LookupManagerFactory implements ComponentProvider {

  public LookupManagerFactory () {
  }

  public Class getComponentClass() {
    return LookupManager.class;
  }

  public Object createComponent(Project project) {
    return new LookupManagerImpl(project);
  }
}
