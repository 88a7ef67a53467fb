package com.intellij.psi;

/**
 * An empty statement.
 */
public interface PsiComment extends PsiStatement {
}
