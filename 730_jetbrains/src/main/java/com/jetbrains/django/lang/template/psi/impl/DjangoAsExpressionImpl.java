/*
 * PSI node for an as-expression. getId returns the first DjangoNamedExpressionImpl among all
 * descendants, or null when there is none.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoAsExpressionImpl extends DjangoElementImpl {

    public DjangoAsExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    public PsiElement getId() {
        return PsiTreeUtil.findChildOfType(this, DjangoNamedExpressionImpl.class);
    }

    @Override
    public String toString() {
        return "DjangoAsExpression";
    }

}
