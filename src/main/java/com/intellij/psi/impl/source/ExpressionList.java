/*
 * Tree node for a parenthesized list of expressions, exposed through PsiConstructorCall so that
 * callers read the arguments through getExpressions. getChildRole and findChildByRole convert
 * between a child's element type and its role for the parentheses and the expressions.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.impl.PsiLogger;

class ExpressionList extends CompositeElement implements PsiConstructorCall {
  protected ExpressionList() {
    super(ElementType.EXPRESSION_LIST);
  }

  public PsiExpression[] getExpressions() {
    return (PsiExpression[]) filterChildren(ElementType.EXPRESSION_SET, CompositeArrayFactories.EXPRESSION_ARRAY_FACTORY);
  }

  /**
   * Maps a child to its role: type 62 gives RPARENTH, type 61 gives LPARENTH, type 68 gives role
   * 23, and any type in EXPRESSION_SET gives role 59. Role 0 means the child has no role.
   */
  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
    case 62:
      return ChildRole.RPARENTH;

    case 61:
      return ChildRole.LPARENTH;

    case 68:
      return 23;

    default:
      if (ElementType.EXPRESSION_SET[child.elementType]) {
        return 59;
      }
      else {
        return 0;
      }
    }
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
    case ChildRole.LPARENTH:
      // The first child is returned for LPARENTH without checking its type.
      return firstChild;

    case ChildRole.RPARENTH:
      // The closing parenthesis can be absent, so the last child counts only if its type is 62;
      // otherwise the result is null.
      return lastChild.elementType == 62 ? lastChild : null;

    default:
      // No other role, including the expression role, is looked up here; expressions are read
      // through getExpressions.
      return null;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitExpressionList(this);
  }

  public String toString() {
    return "PsiExpressionList";
  }
}
