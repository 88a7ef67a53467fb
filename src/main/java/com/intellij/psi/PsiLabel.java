package com.intellij.psi;

/**
 * A case or default label of a switch.
 */
public interface PsiLabel extends PsiStatement {
  boolean hasDefault();
}
