/*
 * Typed node with name, return and throws types, modifiers and owner; checkTypes can throw
 * MessageException.
 */
package com.intellij.psi;

import com.intellij.util.MessageException;

public interface PsiTypeHolder extends PsiNode {
    PsiIdentifier getTypeName();

    PsiTypeElement getReturnType();

    PsiTypeElement getThrowsType();

    PsiModifierList getModifierListOf();

    PsiExpression getMethodOwner();

    void checkTypes() throws MessageException;
}
