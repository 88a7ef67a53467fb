/*
 * Static helpers for walking PSI trees of Django template files. The main path starts at the
 * base-language leaf under an outer-language element's start. biggestElementInside climbs from
 * that leaf to the largest ancestor still inside the outer element's range.
 * findAllDjangoElementsInsideOuterLanguageElementInner then collects that ancestor and its
 * following siblings while they end within the outer range. getContainingFile first swaps an
 * injected element for its injection host, so it also works from injected fragments.
 */
package com.jetbrains.django.lang.template.psi;

import com.google.common.collect.Lists;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlDocument;
import com.jetbrains.django.lang.template.DjangoTemplateLanguage;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;
import com.jetbrains.django.lang.template.psi.impl.DjangoOuterLanguageElement;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagElementImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoVariableReferenceImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SuspiciousMethodCalls", "unchecked"})
public class DjangoTemplatePsiUtil {

    private DjangoTemplatePsiUtil() {
    }

    // Both checks must hold: the PSI class and the TEMPLATE_CHARACTERS token type.
    public static boolean isTemplateCharacters(@NotNull ASTNode node) {
        return node.getPsi() instanceof DjangoOuterLanguageElement &&
                node.getElementType() == DjangoTemplateTokenTypes.TEMPLATE_CHARACTERS;
    }

    // Strict containment: for a range of [0,10], [2,5] gives true but [0,10] itself gives false.
    public static boolean containsButNotEqual(@NotNull TextRange range, @NotNull TextRange inRange) {
        return range.contains(inRange) && !range.equals(inRange);
    }

    // Climbs from inner to its largest ancestor whose range does not strictly contain the range of outer
    @NotNull
    public static PsiElement biggestElementInside(@NotNull PsiElement outer, @NotNull PsiElement inner) {
        // Stopping below an XmlDocument parent keeps the result under the document root. Example:
        // outer is [10,20] and the leaf is [10,12]; a parent at [10,20] is climbed, while a
        // grandparent at [5,30] strictly contains outer, so the [10,20] element is returned.
        while(inner.getParent() != null &&
                !(inner.getParent() instanceof XmlDocument) &&
                inner.getParent().getTextRange() != null &&
                !DjangoTemplatePsiUtil.containsButNotEqual(inner.getParent().getTextRange(), outer.getTextRange()))
           inner = inner.getParent();
        return inner;
    }

    public static List<PsiElement> findAllDjangoElementsInsideOuterLanguageElement(
            PsiElement outer, TemplateLanguageFileViewProvider provider) {
        // Searches the base-language PSI tree and returns an empty list when the provider has
        // none.
        final PsiFile file = provider.getPsi(provider.getBaseLanguage());
        //noinspection ConstantConditions
        if (file == null) return Lists.newArrayList();
        // Looks up by the range's start offset, whereas the other overload uses getTextOffset,
        // which an element may override to point past its start.
        final PsiElement inner = file.findElementAt(outer.getTextRange().getStartOffset());
        return findAllDjangoElementsInsideOuterLanguageElementInner(outer, inner);
    }

    public static List<PsiElement> findAllDjangoElementsInsideOuterLanguageElement(
            PsiElement outer, PsiElement file) {
        final PsiElement inner = file.findElementAt(outer.getTextOffset());
        return findAllDjangoElementsInsideOuterLanguageElementInner(outer, inner);
    }

    public static List<PsiElement> findAllDjangoElementsInsideOuterLanguageElementInner(
            PsiElement outer, PsiElement inner) {
        List<PsiElement> result = Lists.newArrayList();
        PsiElement biggest = biggestElementInside(outer, inner);
        // Collection stops at the first sibling ending past outer. Example: outer ends at 20 and
        // siblings end at 15, 20 and 25; only the first two are collected. If the starting element
        // already ends past 20, the list is empty.
        while(biggest != null && biggest.getTextRange().getEndOffset() <=
                outer.getTextRange().getEndOffset()) {

            result.add(biggest);
            biggest = biggest.getNextSibling();
        }
        return result;
    }

    @Nullable
    public static String getDjangoExpressionVariable(DjangoTagElementImpl element) {
        // The first DjangoVariableReferenceImpl found among all descendants, not only direct
        // children, supplies the name.
        final DjangoVariableReferenceImpl variableReference = PsiTreeUtil.findChildOfType(element,
                DjangoVariableReferenceImpl.class);
        return variableReference != null ? variableReference.getName() : null;
    }

    public static boolean isWhiteSpace(PsiElement firstBlock) {
        // Counts as blank when the text is empty or whitespace-only, or when the element is any
        // comment or whitespace node.
        return firstBlock.getText().trim().length() == 0 ||
                firstBlock instanceof PsiComment || firstBlock instanceof PsiWhiteSpace;
    }

    public static PsiElement getInjectedHostOrElement(@NotNull PsiElement psiElement) {
        // Non-null only when the element lives in an injected fragment.
        PsiLanguageInjectionHost result = InjectedLanguageManager.getInstance(psiElement.getProject()).getInjectionHost(psiElement);
        return result != null ? result : psiElement;
    }

    @NotNull
    public static PsiFile getContainingFile(@NotNull PsiElement psiElement) {
        return DjangoTemplateLanguage.getDjangoTemplateFile(getInjectedHostOrElement(psiElement).getContainingFile());
    }
}
