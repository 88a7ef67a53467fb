/*
 * A reference to a fixed named node. Both getName and getNameString return the target's qualified
 * name, and getNameIdentifier returns the target itself.
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;

public class ReferenceElement extends BasePsiElement implements PsiNameHolder {
  private final PsiNamedNode target;

  public ReferenceElement(PsiManager manager, PsiNamedNode target) {
    super(manager);

    this.target = target;
  }

  public PsiNode getNameIdentifier() {
    return target;
  }

  public String getName() {
    return target.getQualifiedName();
  }

  public String getNameString() {
    return target.getQualifiedName();
  }

  /**
   * The copy is a new wrapper that shares the same target node.
   */
  public PsiNode getLastChild() {
    return new ReferenceElement(manager, target);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitNameHolder(this);
  }

  public String toString() {
    return "PsiReference:" + getName();
  }
}
