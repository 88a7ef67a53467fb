/*
 * Named PSI element whose name is its full text; renaming swaps the whole node for one built from
 * a generated identifier. References come from the nearest enclosing tag when that tag provides
 * them. The use scope runs from the declaring tag through the following siblings, tracking nested
 * open tags on a stack until an unmatched end tag closes the enclosing block.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.google.common.collect.Lists;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.Stack;
import com.jetbrains.django.lang.template.DjangoTemplateElementGenerator;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;
import com.jetbrains.django.lang.template.psi.DjangoTagName;
import com.jetbrains.django.lang.template.psi.VariableDeclaringTag;
import com.jetbrains.django.lang.template.ref.DjangoReferenceProvidingTag;
import com.jetbrains.django.lang.template.tags.DjangoTag;
import com.jetbrains.django.model.TagLibrary;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoNamedExpressionImpl extends DjangoElementImpl implements PsiNameIdentifierOwner {

    public DjangoNamedExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String toString() {
        return "DjangoNamedExpression";
    }

    @Override
    public String getName() {
        return getText();
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // Replaces this entire element, not just its ID child, and returns the element put in its
        // place.
        return replace(new DjangoNamedExpressionImpl(DjangoTemplateElementGenerator.getInstance(getProject()).createNameIdentifier(name)));
    }

    @Override
    public PsiElement getNameIdentifier() {
        final ASTNode nameNode = getNameNode();
        return nameNode != null ? nameNode.getPsi() : null;
    }

    @Nullable
    public ASTNode getNameNode() {
        // Only a direct ID token child counts, so getNameIdentifier is null when the ID is nested
        // deeper.
        return getNode().findChildByType(DjangoTemplateTokenTypes.ID);
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        // The nearest DjangoTag ancestor decides; if it provides no references, the expression has
        // none.
        final DjangoTag psiLocalTag = PsiTreeUtil.getParentOfType(this, DjangoTag.class);
        if (psiLocalTag instanceof DjangoReferenceProvidingTag) {
            return ((DjangoReferenceProvidingTag) psiLocalTag).getNamedExpressionReferences(this);
        }
        return PsiReference.EMPTY_ARRAY;
    }

    @NotNull
    @Override
    public SearchScope getUseScope() {
        // the declaring tag and the following siblings up to the end tag that closes the enclosing block
        final List<PsiElement> elements = Lists.newArrayList();
        final VariableDeclaringTag declaringTag = PsiTreeUtil.getParentOfType(this, VariableDeclaringTag.class);
        // Outside a variable-declaring tag, the default scope applies.
        if (declaringTag == null) return super.getUseScope();

        elements.add(declaringTag);

        final DjangoTagNameImpl declaringTagName = PsiTreeUtil.getChildOfType(declaringTag, DjangoTagNameImpl.class);

        final TagLibrary tagLibrary = TagLibrary.getInstance(getProject());
        final Stack<DjangoTagName> stack = new Stack<DjangoTagName>();

        // The walk starts after the declaring tag's parent, so siblings of the tag itself inside
        // that parent are not visited.
        PsiElement sibling = declaringTag.getParent().getNextSibling();

        while(sibling != null) {
            elements.add(sibling);
            DjangoTagNameImpl tagName = PsiTreeUtil.findChildOfAnyType(sibling, DjangoTagNameImpl.class);

            if (tagName != null) {
                // Opening tags push and matching end tags pop; a mismatched end tag is ignored. An
                // end tag seen with an empty stack ends the walk, and it is still in scope because
                // it was added above. Example: if, text, endif, endfor: if is pushed, endif pops
                // it, and endfor stops the walk.
                if (tagLibrary.requiresCloseTag(tagName)) stack.add(tagName);
                if (TagLibrary.startsWithEndPrefix(tagName)) {
                    if (stack.size() > 0) {
                        if (TagLibrary.isCloseTagFor(tagName, stack.peek())) stack.pop();
                    } else break;
                }
            }
            sibling = sibling.getNextSibling();
        }
        // When no closing end tag is found, the scope extends to the last sibling.
        return new LocalSearchScope(PsiUtilCore.toPsiElementArray(elements));
    }

    @Override
    public Icon getIcon(int flags) {
        return PlatformIcons.VARIABLE_ICON;
    }

}
