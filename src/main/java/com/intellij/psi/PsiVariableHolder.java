/*
 * Expression node exposing a PsiConstructorCall part and a PsiMethod initializer.
 */
package com.intellij.psi;

public interface PsiVariableHolder extends PsiExpression {

  PsiConstructorCall getVariableType();

    PsiMethod getInitializerExpression();
}
