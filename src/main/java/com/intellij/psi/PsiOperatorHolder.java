package com.intellij.psi;

/**
 * Tells what special operation should be performed with an expression.
 */

public interface PsiOperatorHolder extends PsiExpression {

    /**
     * Returns the expression on which the operator is performed.
     *
     * @return the expression that is in the operator syntactical phrase.
     */

    PsiExpression getOperand();

    /**
     * Returns the operator token that defines the operation.
     *
     * @return the operator token.
     */

    PsiJavaToken getOperatorToken();
}
