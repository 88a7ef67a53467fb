/*
 * Leaf PSI node for outer-language text inside a template. accept routes every visitor to
 * visitOuterLanguageElement so it is handled apart from template constructs.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class DjangoOuterLanguageElement extends LeafPsiElement implements OuterLanguageElement {

    public DjangoOuterLanguageElement(IElementType type, CharSequence charSequence) {
        super(type, charSequence);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        visitor.visitOuterLanguageElement(this);
    }

}
