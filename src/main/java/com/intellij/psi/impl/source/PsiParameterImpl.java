/*
 * Parameter node built on QualifiedCallExpression. findChildByRole finds the TYPE, MODIFIER_LIST
 * and type-2 name children by element type, getChildRole maps them back, and the typed getters
 * read through those roles. getMethodOwner always yields null.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.util.MessageException;

class PsiParameterImpl extends QualifiedCallExpression implements PsiAnnotatedElement {
  protected PsiParameterImpl(){
    super(ElementType.PARAMETER);
  }

  public PsiTypeElement getThrowsType(){
    return (PsiTypeElement)findChildByRole(ChildRole.TYPE);
  }

  public PsiModifierList getModifierListOf() {
    return (PsiModifierList)findChildByRole(ChildRole.MODIFIER_LIST);
  }

  public PsiExpression getMethodOwner(){
    return null;
  }

  /**
   * checkWritable runs first, so if it throws, normalizeChildren never touches the tree.
   */
  public void checkTypes() throws MessageException{
    PsiModificationChecks.checkWritable(this);
    normalizeChildren();
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      case ChildRole.TYPE:
        return TreeLinks.findChildByType(this, ElementType.TYPE);

      case ChildRole.MODIFIER_LIST:
        return TreeLinks.findChildByType(this, ElementType.MODIFIER_LIST);

      case ChildRole.NAME:
        return TreeLinks.findChildByType(this, (short) 2);

      default:
        return null;
    }
  }

  /**
   * TYPE and type-2 children go through matchesChildRole with the role findChildByRole would give
   * them. The modifier list maps directly, and anything else gets 0.
   */
  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      case ElementType.MODIFIER_LIST:
        return ChildRole.MODIFIER_LIST;

      case ElementType.TYPE:
        return matchesChildRole(child, ChildRole.TYPE);

      case 2:
        return matchesChildRole(child, ChildRole.NAME);

      default:
        return 0;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitParameter(this);
  }

  /**
   * Relies on getTypeName, which this class inherits rather than defines.
   */
  public String toString() {
    return "PsiParameter:" + getTypeName().getName();
  }
}
