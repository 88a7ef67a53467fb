package com.intellij.psi;

/**
 * A reference used as an expression; getNameIdentifier resolves it.
 */
public interface PsiCompositeRef extends PsiExpression, PsiNameHolder {
}
