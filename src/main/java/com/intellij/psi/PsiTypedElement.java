/*
 * Expression with a name-holder reference, which getQualifierClass resolves through
 * getTypeElement2.
 */
package com.intellij.psi;

public interface PsiTypedElement extends PsiExpression {
    PsiNameHolder getTypeElement2();
}
