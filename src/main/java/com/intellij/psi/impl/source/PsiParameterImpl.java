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
    return (PsiTypeElement)findChildByRole(10);
  }

  public PsiModifierList getModifierListOf() {
    return (PsiModifierList)findChildByRole(8);
  }

  public PsiExpression getMethodOwner(){
    return null;
  }

  public void checkTypes() throws MessageException{
    PsiModificationChecks.checkWritable(this);
    normalizeChildren();
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      case 10:
        return TreeLinks.findChildByType(this, (short) 132);

      case 8:
        return TreeLinks.findChildByType(this, (short) 123);

      case 9:
        return TreeLinks.findChildByType(this, (short) 2);

      default:
        return null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      case 123:
        return 8;

      case 132:
        return matchesChildRole(child, 10);

      case 2:
        return matchesChildRole(child, 9);

      default:
        return 0;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitAnnotatedElement(this);
  }

  public String toString() {
    return "PsiParameter:" + getTypeName().getName();
  }
}
