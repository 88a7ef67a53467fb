/*
 * PSI element for a declared Smarty config variable, found by SmartyConfigReference during
 * resolution and completion. Its name is the identifier token at its first child, and renaming
 * throws.
 */
package com.jetbrains.smarty.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.smarty.lang.SmartyTokenTypes;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SmartyConfigVariable extends SmartyCompositeElement implements PsiNamedElement {
    public SmartyConfigVariable(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        throw new IncorrectOperationException("Not supported yet");
    }

    @Override
    public @NotNull String getName() {
        // Yields the text of the first child only when that child is an IDENTIFIER token. A
        // missing child or any other token type gives an empty string, which keeps the @NotNull
        // contract.
        PsiElement id = getFirstChild();
        if (id == null) {
            return "";
        }

        ASTNode node = id.getNode();
        if (node != null && node.getElementType() == SmartyTokenTypes.IDENTIFIER) {
            return node.getText();
        }

        return "";
    }
}
