package com.intellij.psi;

public interface PsiIdentifier extends PsiJavaToken {
}
