package com.intellij.psi;

public interface PsiField extends PsiTypeHolder {
  PsiClassLike getContainingClass();
}
