/*
 * Represents a PHP include-style expression as a PSI element, built either from a parsed AST node
 * or from an index stub. Almost every query takes the first PSI child as the argument and hands it
 * to PhpFilePathSupportService, which evaluates the file name, resolves the included file, finds
 * the static element and the single dynamic path, and builds references. getFileName stores the
 * message of a failed evaluation in a mutable field, so getError only reports something meaningful
 * after getFileName has run. The expression's type is always mixed.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpFilePathSupportService;
import com.jetbrains.php.lang.psi.elements.Include;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpIncludeStub;
import com.jetbrains.php.lang.psi.stubs.PhpStubBasedPsiElement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IncludeImpl extends PhpPsiElementImpl<PhpIncludeStub> implements Include, PhpStubBasedPsiElement<PhpIncludeStub> {
    /**
     * Message of the most recent failed getFileName evaluation; each call resets it, so a success
     * leaves it null.
     */
    private String myError;

    public IncludeImpl(ASTNode node) {
        super(node);
    }

    @ApiStatus.Internal
    public IncludeImpl(PhpIncludeStub stub) {
        super(stub, PhpStubElementTypes.INCLUDE_EXPRESSION);
    }

    public @Nullable PhpPsiElement getArgument() {
        // The argument is whatever the first PSI child is; this is null when the expression has no
        // child element.
        return getFirstPsiChild();
    }

    /**
     * @return null in case of an error.
     */
    public @Nullable String getFileName() {
        try {
            // Cleared before evaluating so that a successful call does not leave an earlier error
            // message behind.
            myError = null;
            return PhpFilePathSupportService.getInstance().evaluate(getArgument());
        }
        catch (UnsupportedOperationException e) {
            // An UnsupportedOperationException from evaluation becomes a null result, and its
            // message is kept for getError.
            myError = e.getMessage();
            return null;
        }
    }

    public String getError() {
        return myError;
    }

    @Override
    public @NotNull PhpType getType() {
        return PhpType.MIXED;
    }

    public @Nullable PsiFile getIncludedFile() {
        return PhpFilePathSupportService.getInstance().getIncludedFile(getContainingFile(), getArgument());
    }

    @Override
    protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
        phpElementVisitor.visitPhpInclude(this);
    }

    @Override
    public @Nullable PhpPsiElement getStaticElement() {
        return PhpFilePathSupportService.getInstance().getStaticElement(getArgument());
    }

    public @Nullable String getDynamicPath() {
        return PhpFilePathSupportService.getInstance().getSingleDynamicPath(getArgument());
    }

    @Override
    public PsiReference @NotNull [] getReferences() {
        return PhpFilePathSupportService.getInstance().getReferences(this, getArgument());
    }

    @Override
    public Icon getIcon() {
        return PhpIcons.INCLUDE;
    }
}
