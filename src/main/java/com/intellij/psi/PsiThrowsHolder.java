package com.intellij.psi;

/**
 * Visited through visitThrowsHolder, which forwards directly to visitNode.
 */
public interface PsiThrowsHolder extends PsiNode {
    boolean isVarargs();

    PsiNameHolder getThrowsList();
}
