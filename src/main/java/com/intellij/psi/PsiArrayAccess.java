package com.intellij.psi;

/**
 * A break statement.
 */
public interface PsiArrayAccess extends PsiStatement {
  PsiIdentifier getLabelIdentifier();

  PsiStatement findTargetStatement();
}
