package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.impl.PsiLogger;

/**
 * Node of type 161: the keyword 25, the body statement, the keyword 57, the condition in
 * parentheses and an optional 67.
 */
public class DoWhileStatement extends CompositeElement implements com.intellij.psi.PsiThisExpression {
  protected DoWhileStatement() {
    super(ElementType.DO_WHILE_STATEMENT);
  }

  public PsiStatement getBody() {
    return (PsiStatement) findChildByRole(38);
  }

  public PsiExpression getCondition() {
    return (PsiExpression) findChildByRole(32);
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      case 36:
        return TreeLinks.findChildByType(this, (short) 25);
      case 35:
        return TreeLinks.findChildByType(this, (short) 57);
      case ChildRole.LPARENTH:
        return TreeLinks.findChildByType(this, (short) 61);
      case ChildRole.RPARENTH:
        return TreeLinks.findChildByType(this, (short) 62);
      case 32:
        return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);
      case 38:
        return TreeLinks.findChildByTypes(this, ElementType.STATEMENT_SET);
      case ChildRole.SEMICOLON:
        return lastChild.elementType == 67 ? lastChild : null;
      default:
        return null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      case 25:
        return 36;
      case 57:
        return 35;
      case 61:
        return ChildRole.LPARENTH;
      case 62:
        return ChildRole.RPARENTH;
      case 67:
        return matchesChildRole(child, ChildRole.SEMICOLON);
      default:
        if (child instanceof PsiExpression) {
          return 32;
        }
        else if (child instanceof PsiStatement) {
          return 38;
        }
        return 0;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitDoWhileStatement(this);
  }

  public String toString() {
    return "PsiDoWhileStatement";
  }
}
