/*
 * Defines a Twig function-call reference that never resolves to a target. Its name identifier is
 * its first child, and renaming returns the element unchanged.
 */
package com.jetbrains.twig.elements

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveResult
import com.intellij.psi.impl.source.resolve.ResolveCache

class TwigFunctionCall(node: ASTNode) : TwigPsiReference(node) {
    override fun getReferenceResolver(): ResolveCache.PolyVariantResolver<TwigPsiReference> {
        // The empty result array means every resolve attempt finds no target, whatever the
        // incompleteCode flag is.
        return ResolveCache.PolyVariantResolver<TwigPsiReference> { reference, incompleteCode -> ResolveResult.EMPTY_ARRAY }
    }

    public override fun clone(): Any {
        return copy()
    }

    override fun getNameIdentifier(): PsiElement? {
        return firstChild
    }

    override fun setName(name: String): PsiElement {
        return this
    }

}
