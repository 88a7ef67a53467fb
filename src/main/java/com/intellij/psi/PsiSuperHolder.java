package com.intellij.psi;

/**
 * Visited through visitSuperHolder, which forwards to visitStatement.
 */
public interface PsiSuperHolder extends PsiStatement {
    PsiExpression getSuperType();
}
