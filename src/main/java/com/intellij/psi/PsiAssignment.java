package com.intellij.psi;

/**
 * A binary expression: left operand, operator, right operand.
 */
public interface PsiAssignment extends PsiExpression {
  PsiExpression getLeftExpression();

  PsiJavaToken getOperationSign();

  PsiExpression getRightExpression();
}
