/*
 * A primitive type element identified only by its text, such as "int". The name and canonical text
 * are both that text, there is no reference element or component type, and assignability goes to
 * TypeUtil.
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.TypeUtil;

public class PrimitiveType2 extends BasePsiElement implements PsiTypeElement {
  private final String text;

  public PrimitiveType2(PsiManager manager, String text) {
    super(manager);

    this.text = text;
  }

  public PsiNameHolder getReferenceElement() {
    return null;
  }

  public String getCanonicalText() {
    return text;
  }

  public boolean isPrimitive() {
    return true;
  }

  public boolean isArray() {
    return false;
  }

  public String getName() {
    return text;
  }

  /**
   * Returns this instance itself rather than a new one, unlike the other element types that build
   * a fresh copy.
   */
  public PsiNode getLastChild() {
    return this;
  }

  public PsiTypeElement getComponentType() {
    return null;
  }

  public boolean isAssignableFrom(PsiTypeElement type) {
    return TypeUtil.isAssignable(this, type);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitTypeElement(this);
  }

  public String toString() {
    return "PsiType:" + text;
  }
}
