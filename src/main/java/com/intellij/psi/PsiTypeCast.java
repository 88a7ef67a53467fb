package com.intellij.psi;

public interface PsiTypeCast extends PsiExpression {
  /**
   * The expression that is cast.
   */
  PsiExpression getOperand();
}
