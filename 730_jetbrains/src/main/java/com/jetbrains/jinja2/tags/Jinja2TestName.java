/*
 * A node naming a Jinja2 test. Its reference resolves against, and completes from, the tests
 * loaded for its containing file, and each getReference call builds a new reference.
 */
package com.jetbrains.jinja2.tags;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.jetbrains.django.lang.template.psi.impl.DjangoElementImpl;

import org.jetbrains.annotations.NotNull;

public class Jinja2TestName extends DjangoElementImpl {

    public Jinja2TestName(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String toString() {
        return "Jinja2TestName";
    }

    @Override
    public PsiReference getReference() {
        return new Jinja2TestReference(this);
    }
}
