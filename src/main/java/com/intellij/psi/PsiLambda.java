package com.intellij.psi;

/**
 * A method call.
 */
public interface PsiLambda extends PsiExpression {
  PsiCompositeRef getMethodExpression();

  PsiConstructorCall getArgumentList();
}
