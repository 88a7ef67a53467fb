/*
 * PSI for PHP's `unset(...)` construct. Each direct PhpPsiElement child is an argument, and the
 * same children are exposed through the parameter accessors. The construct always has type void.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUnset;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpUnsetImpl extends PhpLanguageConstructImpl implements PhpUnset {
    public PhpUnsetImpl(ASTNode node) {
        super(node);
    }

    @Override
    protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
        phpElementVisitor.visitPhpUnset(this);
    }

    @NotNull
    public PhpPsiElement[] getArguments() {
        // Only children of class PhpPsiElement count, so punctuation tokens such as parentheses
        // and commas are left out.
        PhpPsiElement[] elements = findChildrenByClass(PhpPsiElement.class);
        return elements;
    }

    @Override
    @NotNull
    public PhpType getType() {
        // unset yields no value, so the type is fixed and is never inferred from the arguments.
        PhpType type = PhpType.VOID;
        return type;
    }

    @Override
    @NotNull
    public PsiElement[] getParameters() {
        PhpPsiElement[] arguments = getArguments();
        return arguments;
    }

    @Override
    @Nullable
    public PsiElement getParameter(int index) {
        // Index counts only PhpPsiElement children, matching positions in getArguments.
        return PhpPsiUtil.getNthChildOfClass(this, index, PhpPsiElement.class);
    }
}
