package com.intellij.psi;

/**
 * Content of a file that is not Java source.
 */
public interface PsiImportList extends PsiNode {
}
