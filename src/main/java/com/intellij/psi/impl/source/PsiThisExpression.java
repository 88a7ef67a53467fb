/*
 * Implements a this-expression tree node. Its type element comes from the qualifier when one is
 * present, and otherwise from the closest enclosing class-like ancestor. findChildByRole and
 * getChildRole convert between roles and child element types, and role 95 is tied to the last
 * child.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiInstanceOf;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.element.QualifiedReference;
import com.intellij.psi.impl.element.ReferenceType2;

class PsiThisExpression extends CompositeElement implements PsiInstanceOf {
  protected PsiThisExpression() {
    super(ElementType.THIS_EXPRESSION);
  }

  public PsiNameHolder getQualifier() {
    return (PsiNameHolder) findChildByRole(ChildRole.QUALIFIER);
  }

  public PsiTypeElement getTypeElement() {
    PsiNameHolder qualifier = getQualifier();
    if (qualifier != null) {
      return new ReferenceType2(qualifier);
    }
    else {
      // without a qualifier the type is taken from the nearest enclosing class
      TreeElement node = parent;
      while (node != null) {
        // The walk stops at the first PsiClassLike ancestor, and the reference is built from that
        // class node even when it has no name identifier.
        if (node instanceof PsiClassLike) {
          PsiClassLike classLike = (PsiClassLike) node;
          PsiIdentifier nameIdentifier = classLike.getNameIdentifier();
          return new ReferenceType2(new QualifiedReference(getManager(), nameIdentifier != null ? nameIdentifier.getName() : "", classLike));
        }

        node = node.parent;
      }

      // Reached only when no ancestor is PsiClassLike; false is passed to
      // PsiLogger.isDefaultEnabled and the result is null.
      PsiLogger.isDefaultEnabled(false);
      return null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType) {
    case 69:
      return ChildRole.DOT;

    case 50:
      // Element type 50 is the only type mapped to role 95, and findChildByRole answers that role
      // with the last child.
      return 95;

    case ElementType.CODE_REFERENCE:
      return ChildRole.QUALIFIER;

    default:
      return 0;
    }
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
    default:
      return null;

    case ChildRole.QUALIFIER:
      // A qualifier counts only when it is the first child and has type CODE_REFERENCE; any other
      // first child means the expression is unqualified.
      return (firstChild.elementType == ElementType.CODE_REFERENCE ? firstChild : null);

    case ChildRole.DOT:
      return TreeLinks.findChildByType(this, (short) 69);

    case 95:
      return lastChild;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitThisExpression(this);
  }

  public String toString() {
    return "PsiThisExpression:" + getName();
  }
}
