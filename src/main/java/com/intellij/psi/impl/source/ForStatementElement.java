/*
 * Tree node for a for statement that maps its children to numeric roles in both directions.
 * findChildByRole locates the child for a role, and getChildRole answers the reverse, partly by
 * calling findChildByRole for statements. Each getter casts the found child to the interface it
 * returns.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiReferenceListOwner;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.impl.PsiLogger;

public class ForStatementElement extends CompositeElement implements PsiReferenceListOwner {
  protected ForStatementElement() {
    super(ElementType.FOR_STATEMENT);
  }

  public PsiStatement getReferenceOwner() {
    return (PsiStatement)findChildByRole(39);
  }

  public PsiExpression getReferenceType() {
    return (PsiExpression)findChildByRole(32);
  }

  public PsiStatement getReferenceName() {
    return (PsiStatement)findChildByRole(40);
  }

  public PsiStatement getReferenceTarget() {
    return (PsiStatement)findChildByRole(38);
  }


  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType) {
      case 32:
        return 37;

      case 61:
        return ChildRole.LPARENTH;

      case 67:
        return 41;

      case 62:
        return ChildRole.RPARENTH;

      default:
        // Statements are told apart by position: a match for role 39 or 40 wins, and any other
        // statement is 38. Every expression reports 32, although findChildByRole(32) returns only
        // the first.
        if (child instanceof PsiExpression) {
          return 32;
        }
        else if (child instanceof PsiStatement) {
          if (findChildByRole(39) == child) return 39;
          if (findChildByRole(40) == child) return 40;
          return 38;
        }
        else {
          return 0;
        }
    }
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role) {
      case 39:
        return TreeLinks.findChildByTypes(this, ElementType.STATEMENT_SET);

      case 32:
        return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);

      case ChildRole.LPARENTH:
        return TreeLinks.findChildByType(this, (short)61);

      case 41:
        return TreeLinks.findChildByType(this, (short)67);

      case ChildRole.RPARENTH:
        return TreeLinks.findChildByType(this, (short)62);

      case 40:
        // Role 40 is the first statement after the role-41 child, stopping at a type-62 child; it
        // is null when no type-67 child exists.
        for(TreeElement child = findChildByRole(41); child != null; child = child.nextSibling) {
          if (child instanceof PsiStatement) return child;
          if (child.elementType == 62) break;
        }
        return null;

      case 38:
        // Role 38 is the first statement anywhere after the RPARENTH child; it is null when that
        // child is absent.
        for(TreeElement child = findChildByRole(ChildRole.RPARENTH); child != null; child = child.nextSibling) {
          if (child instanceof PsiStatement) return child;
        }
        return null;

      case 37:
        return TreeLinks.findChildByType(this, (short)32);

      default:
        return null;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitForStatement(this);
  }

  public String toString() {
    return "PsiForStatement";
  }
}
