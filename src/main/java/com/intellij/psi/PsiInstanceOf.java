package com.intellij.psi;

/**
 * A this expression, optionally qualified by a class name.
 */
public interface PsiInstanceOf extends PsiExpression {
}
