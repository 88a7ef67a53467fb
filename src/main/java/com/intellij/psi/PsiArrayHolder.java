package com.intellij.psi;

public interface PsiArrayHolder extends PsiExpression {
    /**
     * Visited through visitArrayHolder, which forwards to visitExpression.
     */
    PsiExpression[] getElements();
}
