/*
 * A ReferenceElement to a fixed named target, exposed as a PsiCompositeRef whose getTypeElement is
 * always null.
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiTypeElement;

public class ImportedReference extends ReferenceElement implements PsiCompositeRef {
  public ImportedReference(PsiManager manager, PsiNamedNode target) {
    super(manager, target);
  }

  public PsiTypeElement getTypeElement() {
    return null;
  }
}
