/*
 * Type holder that also exposes a method body; reached through visitLocalVariable.
 */
package com.intellij.psi;

public interface PsiMethodHolder extends PsiTypeHolder {
    PsiCompositeElement getMethodBody();
}
