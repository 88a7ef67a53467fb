/*
 * Source-tree node for an array access. The first child is the accessed expression, found through
 * role 88. The first later expression child is taken through role 89. Roles 74 and 75 map to
 * children of element types 65 and 66. The node's type is the component type of the operand's
 * type.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiUnaryOperation;
import com.intellij.psi.impl.PsiLogger;

class ArrayAccessExpression extends CompositeElement implements PsiUnaryOperation {
  protected ArrayAccessExpression() {
    super(ElementType.ARRAY_ACCESS_EXPRESSION);
  }

  public PsiExpression getOperand() {
    return (PsiExpression)findChildByRole(88);
  }

  public PsiExpression getOperationToken() {
    return (PsiExpression)findChildByRole(89);
  }

  public PsiTypeElement getTypeElement() {
    PsiTypeElement type = getOperand().getTypeElement();
    // Without a known operand type there is no component type to give.
    if (type == null) return null;
    return type.getComponentType();
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      default:
        return null;

      case 74:
        return TreeLinks.findChildByType(this, (short)65);

      case 75:
        return TreeLinks.findChildByType(this, (short)66);

      case 88:
        return firstChild;

      case 89:
        {
          // The search starts after the first child, so the operand itself is never returned as
          // role 89.
          TreeElement ptr = firstChild.nextSibling;
          while (ptr != null) {
            if (ElementType.EXPRESSION_SET[ptr.elementType]) return ptr;
            ptr = ptr.nextSibling;
          }
          // Reaching the end without an expression is reported through PsiLogger with false.
          PsiLogger.isDefaultEnabled(false);
          return null;
        }
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      default:
        // Among expression children, the first child gets 88 and any other gets 89, matching
        // findChildByRole.
        if (child instanceof PsiExpression) {
          if (child == firstChild)
            return 88;
          else
            return 89;
        }
        return 0;

      case 65:
        return 74;

      case 66:
        return 75;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitArrayAccessExpression(this);
  }

  public String toString() {
    return "PsiArrayAccessExpression:" + getName();
  }
}
