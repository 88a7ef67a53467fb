package com.intellij.psi;

/**
 * A statement that holds an array of elements.
 */

public interface PsiCompositeElement extends PsiStatement {

  /**
   * Returns the array of child elements.
   *
   * @return array of child elements
   */
  PsiNode[] getChildElements();
}
