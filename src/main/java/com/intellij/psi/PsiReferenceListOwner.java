/*
 * Statement with owner, name and target statements plus a type expression; visited through
 * visitForStatement.
 */
package com.intellij.psi;

public interface PsiReferenceListOwner extends PsiStatement {
    PsiStatement getReferenceOwner();

    PsiExpression getReferenceType();

    PsiStatement getReferenceName();

    PsiStatement getReferenceTarget();
}
