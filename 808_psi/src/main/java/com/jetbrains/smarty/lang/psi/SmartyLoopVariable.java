/*
 * PSI element for a loop variable in a Smarty template. Its name is the element's full text, while
 * getNameIdentifier returns the IDENTIFIER child token. Renaming always throws.
 */
package com.jetbrains.smarty.lang.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.smarty.lang.SmartyTokenTypes;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SmartyLoopVariable extends ASTWrapperPsiElement implements PsiNameIdentifierOwner {
    public SmartyLoopVariable(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull String getName() {
        // Uses the whole text rather than just the identifier child, so the name can differ from
        // getNameIdentifier's text if the element holds other tokens.
        String name = getText();
        return name == null ? "" : name;
    }

    @Override
    public PsiElement getNameIdentifier() {
        // Returns null when the element has no IDENTIFIER child.
        return findChildByType(SmartyTokenTypes.IDENTIFIER);
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        throw new IncorrectOperationException();
    }

    @Override
    public String toString() {
        return getNode().getElementType().toString();
    }
}
