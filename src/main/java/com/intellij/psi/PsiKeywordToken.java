package com.intellij.psi;

/**
 * White space between tokens.
 */
public interface PsiKeywordToken extends PsiJavaToken {
}
