/*
 * If-statement node whose children are found by numbered roles. findChildByRole maps a role to a
 * child by element type or by type set, and getChildRole maps a child back to its role. The three
 * getters read roles 32, 33 and 34, and return null when no matching child exists.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiBinaryExpressionHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.impl.PsiLogger;

public class PsiIfStatementImpl extends CompositeElement implements PsiBinaryExpressionHolder {
  protected PsiIfStatementImpl() {
    super(ElementType.IF_STATEMENT);
  }

  public PsiExpression getLeftOperand() {
    return (PsiExpression)findChildByRole(32);
  }

  public PsiStatement getRightOperand() {
    return (PsiStatement)findChildByRole(33);
  }

  public PsiStatement getOperatorType() {
    return (PsiStatement)findChildByRole(34);
  }

  /**
   * The parentheses and roles 30 and 31 are found by element type, while roles 32 and 33 are found
   * by set membership. Unknown roles give null.
   */
  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      case ChildRole.LPARENTH:
        return TreeLinks.findChildByType(this,(short) 61);

      case ChildRole.RPARENTH:
        return TreeLinks.findChildByType(this,(short) 62);

      case 30:
        return TreeLinks.findChildByType(this,(short) 34);

      case 31:
        return TreeLinks.findChildByType(this,(short) 27);

      case 32:
        return TreeLinks.findChildByTypes(this,ElementType.EXPRESSION_SET);

      case 33:
        return TreeLinks.findChildByTypes(this,ElementType.STATEMENT_SET);

      case 34:
        {
          // the first statement that follows the role-31 child
          TreeElement elseKeyword = findChildByRole(31);
          // With no role-31 child there is nothing to search after, so role 34 is null.
          if (elseKeyword == null) return null;
          for (TreeElement e = elseKeyword.nextSibling; e != null; e = e.nextSibling) {
            if (e instanceof PsiStatement) return e;
          }
          return null;
        }

      default:
        return null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      case 27:
        return 31;

      case 34:
        return 30;

      case 61:
        return ChildRole.LPARENTH;

      case 62:
        return ChildRole.RPARENTH;

      default:
        // Every expression reports 32. A statement reports 33 only if it is the child that
        // findChildByRole(33) returns; every other statement reports 34, whether or not it follows
        // the role-31 child.
        if (child instanceof PsiExpression)
          return 32;
        else if (child instanceof PsiStatement) {
          if (findChildByRole(33) == child)
            return 33;
          else
            return 34;
        }
        else
          return 0;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitIfStatement(this);
  }

  public String toString() {
    return "PsiIfStatement";
  }
}
