/*
 * Marker interface that adds no members to PsiTypeHolder.
 */
package com.intellij.psi;

public interface PsiAnnotatedElement extends PsiTypeHolder {
}
