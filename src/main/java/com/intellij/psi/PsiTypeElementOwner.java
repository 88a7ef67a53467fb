package com.intellij.psi;

/**
 * A statement exposing a code block.
 */

public interface PsiTypeElementOwner extends PsiStatement {

    /**
     * Returns the code block of this statement.
     *
     * @return the code block.
     */

    PsiCodeBlock getTypeElement();
}
