package com.intellij.psi;

/**
 * A labeled statement.
 */
public interface PsiAnnotationTarget extends PsiStatement {
  PsiStatement getStatement();
}
