package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiElementFactoryImpl;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.element.ReferenceType2;

/**
 * Node of type 138: the keyword 47, after an optional qualifier of type 114 and a dot, as in
 * PsiThisExpression.
 */
class SuperExpression extends CompositeElement implements com.intellij.psi.PsiTypedElement {
  protected SuperExpression() {
    super(ElementType.SUPER_EXPRESSION);
  }

  public PsiNameHolder getTypeElement2() {
    return (PsiNameHolder) findChildByRole(ChildRole.QUALIFIER);
  }

  /**
   * The first type of the extends list of the qualifier's class, or of the nearest enclosing
   * class; Object when that class extends nothing.
   */
  public PsiTypeElement getTypeElement() {
    PsiClassLike aClass = null;
    PsiNameHolder qualifier = getTypeElement2();
    if (qualifier != null) {
      aClass = (PsiClassLike) qualifier.getNameIdentifier();
    }
    else {
      for (TreeElement node = parent; node != null && aClass == null; node = node.parent) {
        if (node instanceof PsiClassLike) aClass = (PsiClassLike) node;
      }
    }
    if (aClass == null) return null;
    PsiParameterList superTypes = aClass.getSuperTypeList();
    if (superTypes != null && superTypes.getParameters().length > 0) {
      return new ReferenceType2(superTypes.getParameters()[0]);
    }
    return ((PsiElementFactoryImpl)getManager().getElementFactory()).objectType;
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType) {
    case 69:
      return ChildRole.DOT;

    case 47:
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
    case ChildRole.QUALIFIER:
      return (firstChild.elementType == ElementType.CODE_REFERENCE ? firstChild : null);

    case ChildRole.DOT:
      return TreeLinks.findChildByType(this, (short) 69);

    case 95:
      return lastChild;

    default:
      return null;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitSuperExpression(this);
  }

  public String toString() {
    return "PsiSuperExpression:" + getName();
  }
}
