package com.intellij.psi.impl;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class PsiManagerFactory implements ComponentProvider {
  static Class psiManagerClass;

  public PsiManagerFactory() {
  }

  /**
   * The Class is loaded on the first call and kept in the static field.
   */
  public Class getComponentClass() {
    return psiManagerClass == null ? (psiManagerClass = loadClass("com.intellij.psi.PsiManager")) : psiManagerClass;
  }

  public Object createComponent(Project project) {
    return new PsiManagerImpl(project);
  }
  /**
   * Turns the checked ClassNotFoundException into an Error, so callers need no throws clause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
