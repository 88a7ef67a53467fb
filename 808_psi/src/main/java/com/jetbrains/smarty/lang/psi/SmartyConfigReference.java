/*
 * Lets a Smarty config-variable reference in a template find its declarations within the same
 * file, and supplies their names for code completion. resolve scans the file's config variables
 * through SmartyFile.visitAllConfigVariables and keeps the first whose name equals this element's
 * whole text. multiResolve wraps that single result through MY_RESOLVER, using ResolveCache except
 * while code is incomplete. getVariants walks the same variables to build completion entries.
 * Rename and rebinding are not supported and throw.
 */
package com.jetbrains.smarty.lang.psi;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.smarty.SmartyFile;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SmartyConfigReference extends ASTWrapperPsiElement implements PsiPolyVariantReference {
    /**
     * Adapts the single-target resolve to the poly-variant API: no match gives an empty array, a
     * match gives a one-element array.
     */
    private static final ResolveCache.PolyVariantResolver<SmartyConfigReference> MY_RESOLVER = (t, incompleteCode) -> {
        final PsiElement resolved = t.resolve();
        return resolved == null ? ResolveResult.EMPTY_ARRAY : new PsiElementResolveResult[]{new PsiElementResolveResult(resolved)};
    };

    public SmartyConfigReference(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
        // Only complete code goes through ResolveCache, with recursion prevention on. Incomplete
        // code is resolved directly each time and never cached.
        if (!incompleteCode) {
            final ResolveCache resolveCache = ResolveCache.getInstance(getProject());
            return resolveCache.resolveWithCaching(this, MY_RESOLVER, true, false);
        } else {
            return MY_RESOLVER.resolve(this, incompleteCode);
        }
    }

    @Override
    public @NotNull PsiElement getElement() {
        return this;
    }

    @Override
    public @NotNull TextRange getRangeInElement() {
        // The reference covers the element's full text, from 0 to its length, which matches
        // getCanonicalText returning getText.
        return new TextRange(0, getTextLength());
    }

    @Override
    public PsiElement resolve() {
        // Ref lets the lambda below store its match, since a lambda cannot assign a local
        // variable. Outside a SmartyFile nothing is visited, so the result is null.
        final Ref<SmartyConfigVariable> ref = new Ref<>(null);
        final String referenceName = getCanonicalText();
        final PsiFile containingFile = getContainingFile();
        if (containingFile instanceof SmartyFile) {
            ((SmartyFile) containingFile).visitAllConfigVariables(vcc -> {
                SmartyConfigVariable vc = (SmartyConfigVariable) vcc;
                if (vc.getName().equals(referenceName)) {
                    ref.set(vc);
                    // Returning false stops the visit, so the first variable in visit order with a
                    // matching name wins. Later duplicates are ignored.
                    return false;
                }

                return true;
            });
        }

        return ref.get();
    }

    @Override
    public @NotNull String getCanonicalText() {
        return getText();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        throw new IncorrectOperationException("Not supported yet");
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
        throw new IncorrectOperationException("Not supported yet");
    }

    @Override
    public boolean isReferenceTo(@NotNull PsiElement element) {
        // Compares by name only, using the same rule as resolve, so any SmartyConfigVariable with
        // an equal name counts, whatever file it is in.
        return element instanceof SmartyConfigVariable && getCanonicalText().equals(((SmartyConfigVariable) element).getName());
    }

    @Override
    public Object @NotNull [] getVariants() {
        // A set collapses duplicate names. Two variables both named foo yield one completion
        // entry, in no defined order.
        final Set<String> result = new HashSet<>();

        final PsiFile containingFile = getContainingFile();
        if (!(containingFile instanceof SmartyFile)) {
            return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
        }

        ((SmartyFile) containingFile).visitAllConfigVariables(
                pp -> {
                    SmartyConfigVariable configVariable = (SmartyConfigVariable) pp;
                    result.add(configVariable.getName());
                    return true;
                });

        // Each distinct name becomes a plain LookupElementBuilder entry.
        return ContainerUtil.map2Array(result, Object.class, LookupElementBuilder::create);
    }

    @Override
    public boolean isSoft() {
        return false;
    }

    @Override
    public PsiReference getReference() {
        // The element is its own reference, so the PSI layer reaches the resolve logic above.
        return this;
    }

    @Override
    public String toString() {
        return getNode().getElementType().toString();
    }
}
