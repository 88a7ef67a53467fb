/*
 * PSI element for a PHP goto label. It dispatches to visitPhpGotoLabel, the hook PhpGotoImpl's
 * visitor uses to collect labels. Renaming is delegated to PhpElementRenameService.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.elements.PhpGotoLabel;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PhpGotoLabelImpl extends PhpNamedElementImpl implements PhpGotoLabel {
    public PhpGotoLabelImpl(ASTNode node) {
        super(node);
    }

    protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
        phpElementVisitor.visitPhpGotoLabel(this);
    }

    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // Delegates to PhpElementRenameService, which returns the element that should be used
        // after the name is set.
        return PhpElementRenameService.getInstance().setName(this, name);
    }
}
