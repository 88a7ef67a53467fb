package com.intellij.psi;

public interface PsiTypeCast extends PsiExpression {
  /**
   * The type cast to.
   */
  PsiTypeElement getOperand();

  /**
   * The expression that is cast.
   */
  PsiExpression getCastType();
}
