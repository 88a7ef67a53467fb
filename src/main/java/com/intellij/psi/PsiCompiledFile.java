package com.intellij.psi;

/**
 * A file loaded from a class file.
 */
public interface PsiCompiledFile extends PsiFile, PsiCompiledElement {
}
