package com.intellij.psi;

/**
 * A method's parameter list.
 */
public interface PsiLambdaExpression extends PsiNode {
  PsiAnnotatedElement[] getParameters();
}
