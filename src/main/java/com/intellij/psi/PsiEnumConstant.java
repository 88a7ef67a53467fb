package com.intellij.psi;

/**
 * The import list of a file.
 */
public interface PsiEnumConstant extends PsiNode {
  PsiThrowsHolder[] getImportStatements();
}
