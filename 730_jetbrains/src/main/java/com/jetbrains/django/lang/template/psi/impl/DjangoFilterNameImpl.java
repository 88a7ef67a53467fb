/*
 * PSI node for a filter name that implements DjangoFilterName. toString appends the raw text for
 * tree dumps.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.jetbrains.django.lang.template.psi.DjangoFilterName;
import com.jetbrains.django.lang.template.ref.DjangoFilterReference;

import org.jetbrains.annotations.NotNull;

public class DjangoFilterNameImpl extends DjangoElementImpl implements DjangoFilterName {

    public DjangoFilterNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String toString() {
        return "DjangoFilterName:" + getText();
    }

    @Override
    public PsiReference getReference() {
        // A new reference object is created on every call.
        return new DjangoFilterReference(this);
    }
}
