package com.intellij.psi;

/**
 * Visited through visitExpressionStatement, which forwards to visitStatement.
 */
public interface PsiSuperHolder extends PsiStatement {
    PsiExpression getSuperType();
}
