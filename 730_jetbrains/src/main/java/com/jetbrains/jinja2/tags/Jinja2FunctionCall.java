/*
 * A Jinja2 function-call node whose callee is the first variable reference found below it, or null
 * when it has none.
 */
package com.jetbrains.jinja2.tags;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.psi.impl.DjangoElementImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoVariableReferenceImpl;
import com.jetbrains.python.templateLanguages.psi.TemplateFunctionCall;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Jinja2FunctionCall extends DjangoElementImpl implements TemplateFunctionCall {
    public Jinja2FunctionCall(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public PsiElement getCallee() {
        // findChildOfType searches all descendants, not only direct children, and returns the
        // first match in tree order.
        return PsiTreeUtil.findChildOfType(this, DjangoVariableReferenceImpl.class);
    }
}
