/*
 * PSI node for a string literal in a template. Its value and value range come from the raw text
 * with quotes removed. References come from an enclosing tag that provides them, or else from
 * registered providers. Visiting dispatches to the Django-specific visitor when one is passed.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceService;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.DjangoTemplateVisitor;
import com.jetbrains.django.lang.template.ref.DjangoReferenceProvidingTag;
import com.jetbrains.django.lang.template.tags.DjangoTag;
import com.jetbrains.python.templateLanguages.psi.TemplateStringLiteral;

import org.jetbrains.annotations.NotNull;

public class DjangoStringLiteralImpl extends DjangoElementImpl implements TemplateStringLiteral, DjangoLiteral {

    public DjangoStringLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    public String toString() {
        return "DjangoStringLiteral";
    }

    public String getStringValue() {
        // getValue delegates here, so both return the same unquoted text.
        return StringUtil.unquoteString(getText());
    }

    @NotNull
    @Override
    public String getValue() {
        return getStringValue();
    }

    public TextRange getStringValueTextRange() {
        final String text = getText();
        // Text shorter than two characters returns the whole range: a lone quote gives [0,1].
        if (text.length() < 2) return new TextRange(0, text.length());

        int start = 0;
        int end = text.length();
        // The two quote checks are independent: 'abc' gives [1,4], 'abc" also gives [1,4], and abc
        // gives [0,3].
        if (text.startsWith("'") || text.startsWith("\"")) start++;
        if (text.endsWith("'") || text.endsWith("\"")) end--;
        return new TextRange(start, end);

    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        // A reference-providing enclosing tag takes precedence over the registered providers.
        final DjangoTag psiLocalTag = PsiTreeUtil.getParentOfType(this, DjangoTag.class);
        if (psiLocalTag instanceof DjangoReferenceProvidingTag) {
            return ((DjangoReferenceProvidingTag) psiLocalTag).getStringLiteralReferences(this);
        }
        return ReferenceProvidersRegistry.getReferencesFromProviders(this, PsiReferenceService.Hints.NO_HINTS);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Django-specific fall back to the generic visitElement.
        if (visitor instanceof DjangoTemplateVisitor) {
            ((DjangoTemplateVisitor) visitor).visitStringLiteral(this);
        } else {
            visitor.visitElement(this);
        }
    }
}
