/*
 * Tree node for a while statement that finds its children by role: the child of type 57, the two
 * parentheses, the condition expression and the body statement. findChildByRole and getChildRole
 * translate between roles and children, and the two typed getters call findChildByRole.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMemberHolder;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.impl.PsiLogger;

public class WhileStatement extends CompositeElement implements PsiMemberHolder {
  protected WhileStatement() {
    super(ElementType.WHILE_STATEMENT);
  }

  /**
   * Returns the first child whose type is in EXPRESSION_SET, or null when there is none.
   */
  public PsiExpression getMemberType() {
    return (PsiExpression) findChildByRole(32);
  }

  /**
   * Returns the first child whose type is in STATEMENT_SET, or null when there is none.
   */
  public PsiStatement getMemberOwner() {
    return (PsiStatement) findChildByRole(38);
  }

  /**
   * Each role is found by scanning for the first child of a matching type, so a missing part
   * yields null.
   */
  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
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
      default:
        return null;
    }
  }

  /**
   * Maps a child to its role: types 62 and 61 give the parentheses and type 57 gives role 35. An
   * expression gives role 32 and a statement gives role 38. Because expressions are tested first,
   * a child that is both gets role 32, and 0 means no role.
   */
  public int getChildRole(TreeElement ref) {
    PsiLogger.isDefaultEnabled(ref.parent == this);
    switch (ref.elementType) {
      case 62:
        return ChildRole.RPARENTH;

      case 61:
        return ChildRole.LPARENTH;

      case 57:
        return 35;

      default:
        if (ref instanceof PsiExpression) {
          return 32;
        }
        else if (ref instanceof PsiStatement) {
          return 38;
        }
        return 0;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitWhileStatement(this);
  }

  public String toString() {
    return "PsiWhileStatement";
  }
}
