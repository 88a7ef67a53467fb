/*
 * PSI node for a member name after a qualifier. It merges references from registered providers
 * with its own qualified-member reference.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.google.common.collect.Lists;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.jetbrains.django.lang.template.ref.DjangoQualifiedMemberReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DjangoMemberNameImpl extends DjangoElementImpl {

    public DjangoMemberNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String toString() {
        return "DjangoMemberName:" + getText();
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        // Copied into a mutable list so the own reference can be appended after the provider
        // references. It therefore always comes last in the array.
        final List<PsiReference> references = Lists.newArrayList(
                ReferenceProvidersRegistry.getReferencesFromProviders(this, DjangoMemberNameImpl.class));
        references.add(getReference());
        return references.toArray(new PsiReference[references.size()]);
    }

    @Override
    public DjangoQualifiedMemberReference getReference() {
        return new DjangoQualifiedMemberReference(this);
    }
}
