package com.intellij.psi;

/**
 * A continue statement.
 */
public interface PsiAnnotationMember extends PsiStatement {
  PsiIdentifier getLabelIdentifier();

  PsiStatement getTargetStatement();
}
