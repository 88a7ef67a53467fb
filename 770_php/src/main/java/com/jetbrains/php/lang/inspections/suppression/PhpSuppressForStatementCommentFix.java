package com.jetbrains.php.lang.inspections.suppression;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class PhpSuppressForStatementCommentFix extends AbstractPhpSuppressFix {
    public PhpSuppressForStatementCommentFix(String actionShortName) {
        // Passing false keeps any other suppression IDs instead of replacing them.
        super(AbstractPhpSuppressFix.idToActionShortName(actionShortName), false);
    }

    @Override
    @NotNull
    public String getText() {
        return "Suppress for statement";
    }

    @Override
    protected PsiElement getContainer(PsiElement context) {
        return PhpSuppressionUtil.findEnclosingSuppressibleStatement(context);
    }
}
