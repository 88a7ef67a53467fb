/*
 * PSI node for a block name whose name is simply its source text. Each getReference call builds a
 * new DjangoBlockNameReference.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.lang.ASTNode;
import com.jetbrains.django.ref.DjangoBlockNameReference;

import org.jetbrains.annotations.NotNull;

public class DjangoBlockNameImpl extends DjangoElementImpl {

    public DjangoBlockNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String getName() {
        return getText();
    }

    @Override
    public DjangoBlockNameReference getReference() {
        return new DjangoBlockNameReference(this);
    }

    @Override
    public String toString() {
        return "DjangoBlockName:" + getText();
    }
}
