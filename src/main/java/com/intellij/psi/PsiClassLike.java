package com.intellij.psi;

/**
 * The common interface providing access to the details of a class\interface in the code tree.
 */
public interface PsiClassLike extends PsiNode {
  PsiIdentifier getNameIdentifier();

  String getQualifiedName();

  PsiModifierList getModifierList();

  PsiParameterList getSuperTypeList();

  PsiParameterList getInterfaceTypeList();

  /**
   * Fields, methods, inner classes and initializers all come back as arrays, not as single
   * elements.
   */
  PsiField[] getFieldList();

  PsiMethod[] getMethodList();

  PsiClassLike[] getInnerClasses();

  PsiClassOwner[] getInitializers();

  /**
   * One interface covers both classes and interfaces, and this flag tells them apart.
   */
  boolean isInterface();

    PsiLiteralExpressionHolder getDocComment();
}
