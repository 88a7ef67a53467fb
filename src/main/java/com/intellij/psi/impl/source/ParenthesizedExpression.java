/*
 * Represents a parenthesized expression whose children are the two parenthesis tokens and one
 * inner expression. Roles map to children through findChildByRole, getChildRole maps them back,
 * and the node's type is taken from the inner expression.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.impl.PsiLogger;

class ParenthesizedExpression extends com.intellij.psi.impl.source.CompositeElement implements com.intellij.psi.PsiCallExpression {
  protected ParenthesizedExpression() {
    super(ElementType.PARENTHESIZED_EXPRESSION);
  }

  public PsiExpression getExpression() {
    return (PsiExpression)findChildByRole(64);
  }

  public com.intellij.psi.PsiTypeElement getTypeElement() {
    // Delegates to the inner expression, so a missing inner expression throws NullPointerException
    // here.
    return getExpression().getTypeElement();
  }

  public com.intellij.psi.impl.source.TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      default:
        return null;

      // The left and right parentheses are found by element types 61 and 62; role 64 matches a
      // child whose type is in EXPRESSION_SET.
      case ChildRole.LPARENTH:
        return com.intellij.psi.impl.source.TreeLinks.findChildByType(this, (short) 61);

      case ChildRole.RPARENTH:
        return com.intellij.psi.impl.source.TreeLinks.findChildByType(this, (short) 62);

      case 64:
        return com.intellij.psi.impl.source.TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);
    }
  }

  /**
   * Type 61 gets role 24, type 62 gets 25, any other PsiExpression child gets 64, and anything
   * else gets 0.
   */
  public int getChildRole(com.intellij.psi.impl.source.TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      default:
        if (child instanceof PsiExpression) return 64;
        return 0;
    
      case 61:
        return 24;

      case 62:
        return 25;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitParenthesizedExpression(this);
  }

  public String toString() {
    return "PsiParenthesizedExpression:" + getName();
  }
}
