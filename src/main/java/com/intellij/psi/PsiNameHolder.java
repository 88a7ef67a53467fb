package com.intellij.psi;

/**
 * Holds the name identifier in the name identifier element.
 */

public interface PsiNameHolder extends PsiNode {

  /**
   * Returns the name identifier in the name identifier element.
   *
   * @return name identifier element.
   */
  PsiNode getNameIdentifier();
    /**
     * This gives the name as a String, where getNameIdentifier returns the node.
     */
    String getNameString();
}
