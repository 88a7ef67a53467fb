/*
 * Plain AST-backed PSI wrapper whose toString appends the node's element type, so tree dumps show
 * what each wrapper holds.
 */
package com.jetbrains.django.lang.template.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class TypedASTWrapperPsiElement extends ASTWrapperPsiElement {

    public TypedASTWrapperPsiElement(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String toString() {
        return "ASTWrapperPsiElement:" + getNode().getElementType().toString();
    }

}
