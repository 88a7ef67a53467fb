package com.intellij.psi;

/**
 * An argument list.
 */
public interface PsiConstructorCall extends PsiNode {
  PsiExpression[] getExpressions();
}
