/*
 * Unary operation with an operand and an operator expression; visited through
 * visitArrayAccessExpression.
 */
package com.intellij.psi;

public interface PsiUnaryOperation extends PsiExpression {
    PsiExpression getOperand();

    PsiExpression getOperationToken();
}
