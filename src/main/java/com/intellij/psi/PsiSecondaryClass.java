package com.intellij.psi;

/**
 * A class that is not the one named after its file.
 */
public interface PsiSecondaryClass extends PsiClassLike {
}
