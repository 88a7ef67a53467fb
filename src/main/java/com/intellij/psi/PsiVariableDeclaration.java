package com.intellij.psi;

/**
 * Represents the variable declaration element.
 *
 */

public interface PsiVariableDeclaration extends PsiExpression {
}
