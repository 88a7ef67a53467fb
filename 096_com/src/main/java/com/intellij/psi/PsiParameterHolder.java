package com.intellij.psi;

/**
 * Visited through visitParameterHolder, which forwards to visitStatement.
 */
public interface PsiParameterHolder extends PsiTypedElement2 {
    PsiCodeBlock getReturnTypeElement();

    PsiCodeBlock[] getParameterTypes();

    PsiAnnotatedElement[] getParameters();

    PsiCodeBlock getDefaultType();
}
