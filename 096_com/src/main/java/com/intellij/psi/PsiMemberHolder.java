package com.intellij.psi;

/**
 * A statement-like element giving a member type and the element that owns it.
 */
public interface PsiMemberHolder extends PsiTypedElement2 {
    PsiExpression getMemberType();

    PsiTypedElement2 getMemberOwner();
}
