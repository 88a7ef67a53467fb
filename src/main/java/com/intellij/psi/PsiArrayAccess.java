package com.intellij.psi;

/**
 * A break statement.
 */
public interface PsiArrayAccess extends PsiStatement {
  PsiStatement findTargetStatement();
}
