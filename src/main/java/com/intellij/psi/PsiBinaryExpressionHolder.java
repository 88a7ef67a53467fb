package com.intellij.psi;

/**
 * A statement holding an expression and two statements.
 */

public interface PsiBinaryExpressionHolder extends PsiStatement {

    /**
     * Returns the left operand.
     *
     * @return the left-side operand expression.
     */

    PsiExpression getLeftOperand();

    /**
     * Only the left operand is typed as an expression; the right operand and the operator are
     * PsiStatement nodes.
     */
    PsiStatement getRightOperand();

    PsiStatement getOperatorType();
}
