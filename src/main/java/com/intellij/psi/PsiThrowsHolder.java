package com.intellij.psi;

/**
 * Visited through visitImportStatement, which forwards directly to visitNode.
 */
public interface PsiThrowsHolder extends PsiNode {
    boolean isVarargs();

    PsiNameHolder getThrowsList();
}
