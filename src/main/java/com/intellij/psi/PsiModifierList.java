package com.intellij.psi;

import com.intellij.util.MessageException;

/* PsiModifierList interface is used to describe java modifiers list.
 */
public interface PsiModifierList extends PsiNode {
    /**
     * Modifier names are plain strings, such as the PsiModifierConstants values. PsiUtilCore also
     * passes "final" literally.
     */
    boolean hasModifier(String name);

    void checkModifier(String name, boolean explicitAllowed) throws MessageException;

    void setModifier(String name, boolean value) throws MessageException;

    boolean isModifierSet(String name);

    boolean hasExplicitModifier(String name);
}
