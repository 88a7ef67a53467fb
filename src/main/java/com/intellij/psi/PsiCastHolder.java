package com.intellij.psi;

/**
 * Visited through visitReturnStatement, which forwards to visitStatement.
 */
public interface PsiCastHolder extends PsiStatement {
    PsiExpression getCastType();
}
