package com.intellij.psi;

public interface PsiAnonymousClass extends PsiClassLike {
  /**
   * The reference to the class or interface that the anonymous class extends.
   */
  PsiNameHolder getBaseClassReference();
}
