/*
 * Base type for expression nodes; each can report a type element.
 */
package com.intellij.psi;

public interface PsiExpression extends PsiNode {
    PsiTypeElement getTypeElement();
}
