/*
 * Node giving access to a class, a modifier list and a code block, visited through
 * visitClassInitializer.
 */
package com.intellij.psi;

public interface PsiClassOwner extends PsiNode {

    PsiClassLike getJavaClass();

    PsiModifierList getModifierList();

    PsiCodeBlock getTypeList();
}
