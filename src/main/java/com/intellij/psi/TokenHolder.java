package com.intellij.psi;

/**
 * Exposes the PsiJavaToken of this element.
 * @see PsiJavaToken
 */

public interface TokenHolder extends PsiExpression {

  /**
   * This returns an expression, and TokenHolder is itself a PsiExpression.
   */
  PsiExpression getExpression();

  /**
   * Returns the token of this element.
   *
   * @return the token of this element.
   */

  PsiJavaToken getToken();
}
