package com.intellij.psi;

/**
 * A synchronized statement.
 */
public interface PsiAnnotationList extends PsiStatement {
  PsiExpression getLockExpression();

  PsiCodeBlock getBody();
}
