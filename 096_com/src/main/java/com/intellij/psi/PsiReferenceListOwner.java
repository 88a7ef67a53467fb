package com.intellij.psi;

/**
 * A statement-like element exposing the reference's owner, type, name and target.
 */
public interface PsiReferenceListOwner extends PsiTypedElement2 {
    PsiTypedElement2 getReferenceOwner();

    PsiExpression getReferenceType();

    PsiTypedElement2 getReferenceName();

    PsiTypedElement2 getReferenceTarget();
}
