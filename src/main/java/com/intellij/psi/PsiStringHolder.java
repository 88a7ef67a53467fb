/*
 * Node with a package name and owner reference; samePackage compares getPackageName values.
 */
package com.intellij.psi;

public interface PsiStringHolder extends PsiNode {
    PsiNameHolder getOwnerRef();

    String getPackageName();
}
