/*
 * A class reference built on QualifiedReference's constructor that takes a known target class; as
 * a PsiCompositeRef it reports no type element.
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTypeElement;

public class ClassReference extends QualifiedReference implements PsiCompositeRef {
  public ClassReference(PsiManager manager, String name, PsiClassLike targetClass) {
    super(manager, name, targetClass);
  }

  public PsiTypeElement getTypeElement() {
    return null;
  }
}
