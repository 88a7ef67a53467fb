package com.intellij.psi;

/**
 * A statement exposing an expression.
 */

public interface PsiScopeOwner extends PsiStatement {

    /**
     * Returns the expression of this statement.
     *
     * @return the expression.
     */

    PsiExpression getScope();
}
