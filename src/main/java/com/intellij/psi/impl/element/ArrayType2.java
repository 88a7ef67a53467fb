/*
 * Models an array type as a wrapper around its component type element. The name and canonical text
 * are the component's with "[]" appended, and the reference element is taken from the component.
 * Wrapping an ArrayType2 again gives more dimensions; for example, wrapping an int type twice
 * yields "int[][]".
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.TypeUtil;

public class ArrayType2 extends BasePsiElement implements PsiTypeElement {
  private final PsiTypeElement componentType;

  public ArrayType2(PsiTypeElement element) {
    super(element.getManager());

    componentType = element;
  }

  public PsiNameHolder getReferenceElement() {
    return componentType.getReferenceElement();
  }

  public String getCanonicalText() {
    return componentType.getCanonicalText() + "[]";
  }

  public boolean isPrimitive() {
    return false;
  }

  public boolean isArray() {
    return true;
  }

  public String getName() {
    return componentType.getName() + "[]";
  }

  /**
   * Copies by copying the component through its getLastChild and wrapping the result. The cast
   * needs that copy to be a PsiTypeElement.
   */
  public PsiNode getLastChild() {
    return new ArrayType2((PsiTypeElement)componentType.getLastChild());
  }

  public PsiTypeElement getComponentType() {
    return componentType;
  }

  /**
   * Assignability is worked out by TypeUtil with this array type as the target.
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
