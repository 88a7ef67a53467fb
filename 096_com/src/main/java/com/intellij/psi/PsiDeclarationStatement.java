package com.intellij.psi;

public interface PsiDeclarationStatement extends PsiStatement {
  /**
   * The declared variables or classes.
   */
  PsiNode[] getChildElements();
}
