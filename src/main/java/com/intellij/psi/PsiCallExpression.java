package com.intellij.psi;

/**
 * An expression in parentheses.
 */
public interface PsiCallExpression extends PsiExpression {
  PsiExpression getExpression();
}
