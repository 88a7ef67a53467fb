/*
 * Binary operation node exposing left and right operands and the operator token.
 */
package com.intellij.psi;

public interface PsiBinaryOperation extends PsiExpression {
    PsiExpression getLeftOperand();

    PsiExpression getRightOperand();

    PsiJavaToken getOperationSign();
}
