package com.intellij.psi;

/**
 * A literal.
 */
public interface PsiNonCodeElement extends PsiExpression {
}
