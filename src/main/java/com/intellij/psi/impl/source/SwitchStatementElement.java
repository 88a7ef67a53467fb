package com.intellij.psi.impl.source;

import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.impl.PsiLogger;

/**
 * Node of type 162: the keyword 48, the selector in parentheses and the body, a code block of
 * type 126 holding the labels and statements.
 */
public class SwitchStatementElement extends CompositeElement implements com.intellij.psi.PsiCatchBlock {
  protected SwitchStatementElement() {
    super(ElementType.SWITCH_STATEMENT);
  }

  public PsiExpression getExpression() {
    return (PsiExpression) findChildByRole(32);
  }

  public PsiCodeBlock getBody() {
    return (PsiCodeBlock) findChildByRole(44);
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      case 42:
        return TreeLinks.findChildByType(this, (short) 48);
      case ChildRole.LPARENTH:
        return TreeLinks.findChildByType(this, (short) 61);
      case ChildRole.RPARENTH:
        return TreeLinks.findChildByType(this, (short) 62);
      case 32:
        return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);
      case 44:
        return TreeLinks.findChildByType(this, ElementType.CODE_BLOCK);
      default:
        return null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      case 48:
        return 42;
      case 61:
        return ChildRole.LPARENTH;
      case 62:
        return ChildRole.RPARENTH;
      case ElementType.CODE_BLOCK:
        return 44;
      default:
        if (ElementType.EXPRESSION_SET[child.elementType]) return 32;
        return 0;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitSwitchStatement(this);
  }

  public String toString() {
    return "PsiSwitchStatement";
  }
}
