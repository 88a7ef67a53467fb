package com.intellij.psi;

public interface PsiMethod extends PsiNode {
  PsiClassLike getContainingClass();

  PsiIdentifier getNameIdentifier();

  /**
   * Null for a constructor.
   */
  PsiTypeElement getReturnTypeElement();

  PsiModifierList getModifierList();

  PsiLambdaExpression getParameterList();

  PsiParameterList getThrowsList();

  boolean isConstructor();

  /**
   * Null for an abstract or compiled method.
   */
  PsiCodeBlock getBody();
}
