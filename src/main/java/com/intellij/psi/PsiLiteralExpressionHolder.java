/*
 * Adds no members; PsiClassLike.getDocComment returns this type, exposing getLiteralText.
 */
package com.intellij.psi;

public interface PsiLiteralExpressionHolder extends PsiLiteralToken{
}
