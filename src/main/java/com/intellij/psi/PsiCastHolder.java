package com.intellij.psi;

/**
 * Visited through visitCastHolder, which forwards to visitStatement.
 */
public interface PsiCastHolder extends PsiStatement {
    PsiExpression getCastType();
}
