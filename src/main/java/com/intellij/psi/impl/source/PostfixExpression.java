package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.impl.PsiLogger;

/**
 * Node of type 143: the operand is the first child and the ++ or -- token the last.
 */
class PostfixExpression extends CompositeElement implements com.intellij.psi.PsiOperatorHolder {
  protected PostfixExpression() {
    super(ElementType.POSTFIX_EXPRESSION);
  }

  public PsiExpression getOperand() {
    return (PsiExpression)findChildByRole(ChildRole.OPERAND);
  }

  public PsiJavaToken getOperatorToken() {
    return (PsiJavaToken)findChildByRole(63);
  }

  /**
   * ++ and -- keep the operand's type.
   */
  public com.intellij.psi.PsiTypeElement getTypeElement() {
    return getOperand().getTypeElement();
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
    case ChildRole.OPERAND:
      return firstChild;

    case 63:
      return lastChild;

    default:
      return null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    if (child == firstChild) return ChildRole.OPERAND;
    if (child == lastChild) return 63;
    return 0;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitPostfixExpression(this);
  }

  public String toString() {
    return "PsiPostfixExpression:" + getName();
  }
}
