package com.intellij.psi;

public interface PsiArrayHolder extends PsiExpression {
    /**
     * Visited through visitArrayInitializerExpression, which forwards to visitExpression.
     */
    PsiExpression[] getElements();
}
