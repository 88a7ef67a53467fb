package com.intellij.psi;

/**
 * A continue statement.
 */
public interface PsiAnnotationMember extends PsiStatement {
  PsiStatement getTargetStatement();
}
