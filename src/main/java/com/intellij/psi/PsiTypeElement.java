package com.intellij.psi;

/**
 * A type: primitive, class reference or array. getName gives the type as written.
 */
public interface PsiTypeElement extends PsiNode {
  /**
   * The class reference of a class type, or null.
   */
  PsiNameHolder getReferenceElement();

  String getCanonicalText();

  boolean isPrimitive();

  boolean isArray();

  /**
   * The element type of an array, or null.
   */
  PsiTypeElement getComponentType();

  boolean isAssignableFrom(PsiTypeElement type);
}
