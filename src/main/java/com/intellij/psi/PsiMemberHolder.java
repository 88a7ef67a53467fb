/*
 * Statement exposing a member type expression and its owner, visited through visitWhileStatement.
 */
package com.intellij.psi;

public interface PsiMemberHolder extends PsiStatement {
    PsiExpression getMemberType();

    PsiStatement getMemberOwner();
}
