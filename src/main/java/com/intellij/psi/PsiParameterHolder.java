package com.intellij.psi;

/**
 * Visited through visitTryStatement, which forwards to visitStatement.
 */
public interface PsiParameterHolder extends PsiStatement {
    PsiCodeBlock getReturnTypeElement();

    PsiCodeBlock[] getParameterTypes();

    PsiAnnotatedElement[] getParameters();

    PsiCodeBlock getDefaultType();
}
