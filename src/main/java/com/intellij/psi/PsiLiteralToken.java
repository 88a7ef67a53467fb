package com.intellij.psi;

/**
 * Defines the text of this Literal Token.
 */

public interface PsiLiteralToken extends PsiJavaToken{
    /**
     * Returns the string value of this Literal Token.
     */

    String getLiteralText();
}
