/*
 * A visitor that descends into every child of each element by default.
 */
package com.jetbrains.cython.psi;

import com.intellij.psi.PsiElement;

public class CythonRecursiveElementVisitor extends CythonElementVisitor {
  @Override
  public void visitElement(final PsiElement element) {
    element.acceptChildren(this);
  }
}
