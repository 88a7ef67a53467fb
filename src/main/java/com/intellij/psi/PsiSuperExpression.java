package com.intellij.psi;

/**
 * A conditional expression: condition ? then : else.
 */
public interface PsiSuperExpression extends PsiExpression {
}
