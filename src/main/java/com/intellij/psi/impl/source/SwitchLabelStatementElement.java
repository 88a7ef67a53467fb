/*
 * A switch label node that classifies its children by element type: getChildRole maps types 18, 76
 * and 24, and any expression, to a role, and findChildByRole finds the first child filling a role.
 * hasDefault and getCaseExpression read roles 85 and 86 through that lookup, so they change
 * whenever either switch changes.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLabel;
import com.intellij.psi.impl.PsiLogger;

public class SwitchLabelStatementElement extends CompositeElement implements PsiLabel {
  protected SwitchLabelStatementElement() {
    super(ElementType.SWITCH_LABEL_STATEMENT);
  }

  /**
   * True exactly when a child of type 24 is present.
   */
  public boolean hasDefault() {
    return findChildByRole(85) != null;
  }

  public PsiExpression getCaseExpression() {
    // Null when no child is in EXPRESSION_SET; the cast throws ClassCastException if the found
    // child is not a PsiExpression.
    return (PsiExpression)findChildByRole(86);
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      case 18:
        return 84;

      case 76:
        return ChildRole.COLON;

      case 24:
        return 85;

      default:
        // Every expression child reports role 86, yet findChildByRole(86) returns only the first
        // child in EXPRESSION_SET. Keep both sides in step when changing either.
        if (child instanceof PsiExpression) {
          return 86;
        }
        else {
          return 0;
        }
    }
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role) {
      case 86:
        return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);

      case 85:
        return TreeLinks.findChildByType(this, (short)24);

      case 84:
        return TreeLinks.findChildByType(this, (short)18);

      case ChildRole.COLON:
        return TreeLinks.findChildByType(this, (short)76);

      // Roles not listed here, including 0, return null, so matchesChildRole yields 0 for them.
      default:
        return null;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitSwitchLabelStatement(this);
  }

  public String toString() {
    return "PsiSwitchLabelStatement";
  }
}
