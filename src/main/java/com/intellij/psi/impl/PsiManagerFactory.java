/*
 * Provides the PsiManager component: getComponentClass names PsiManager as its type, and each
 * createComponent call builds a new PsiManagerImpl for the given project.
 */
package com.intellij.psi.impl;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.psi.PsiManager;

public class PsiManagerFactory implements ComponentProvider {
  public PsiManagerFactory() {
  }

  public Class getComponentClass() {
    return PsiManager.class;
  }

  public Object createComponent(Project project) {
    return new PsiManagerImpl(project);
  }
}
