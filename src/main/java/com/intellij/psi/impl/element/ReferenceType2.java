/*
 * A class-type element that wraps a PsiNameHolder. Its name is the holder's name and its canonical
 * text is the holder's name string. For example, a QualifiedReference named "List" with qualified
 * name "java.util.List" gives the name List and the canonical text java.util.List.
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.TypeUtil;

public class ReferenceType2 extends BasePsiElement implements PsiTypeElement {
  private PsiNameHolder referencedElement;

  public ReferenceType2(PsiNameHolder referencedElement) {
    super(referencedElement.getManager());

    this.referencedElement = referencedElement;
  }

  public PsiNameHolder getReferenceElement() {
    return referencedElement;
  }

  public boolean isPrimitive() {
    return false;
  }

  public boolean isArray() {
    return false;
  }

  public String getName() {
    return referencedElement.getName();
  }

  public String getCanonicalText() {
    return referencedElement.getNameString();
  }

  public PsiNode getLastChild() {
    // Copies by copying the holder and wrapping the copy. The cast needs the holder's getLastChild
    // to return a PsiNameHolder, as QualifiedReference and ReferenceElement do.
    return new ReferenceType2((PsiNameHolder)referencedElement.getLastChild());
  }

  public PsiTypeElement getComponentType() {
    return null;
  }

  /**
   * Assignability is worked out by TypeUtil with this type as the target.
   */
  public boolean isAssignableFrom(PsiTypeElement type) {
    return TypeUtil.isAssignable(this, type);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitTypeElement(this);
  }

  public String toString() {
    return "PsiType:" + getName();
  }
}
