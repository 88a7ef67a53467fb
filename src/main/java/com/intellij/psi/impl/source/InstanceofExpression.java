/*
 * Represents an instanceof expression whose children are an operand expression, a type element and
 * a child of type 37. findChildByRole and getChildRole translate between these children and role
 * numbers. The expression's own type is always the element factory's boolean type, whatever its
 * operands are.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.impl.PsiLogger;

class InstanceofExpression extends com.intellij.psi.impl.source.CompositeElement implements com.intellij.psi.PsiStatementHolder {
  protected InstanceofExpression() {
    super(ElementType.INSTANCE_OF_EXPRESSION);
  }

  /**
   * Returns the operand found through ChildRole.OPERAND, meaning a child whose type is in
   * EXPRESSION_SET.
   */
  public PsiExpression getStatementBody() {
    return (PsiExpression)findChildByRole(ChildRole.OPERAND);
  }

  /**
   * Returns the TYPE child, the right-hand side of the test, found through ChildRole.TYPE.
   */
  public com.intellij.psi.PsiTypeElement getStatementList() {
    return (com.intellij.psi.PsiTypeElement)findChildByRole(ChildRole.TYPE);
  }

  /**
   * Reads booleanType from the manager's element factory, which must be a PsiElementFactoryImpl or
   * the cast throws.
   */
  public com.intellij.psi.PsiTypeElement getTypeElement() {
    return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).booleanType;
  }

  public com.intellij.psi.impl.source.TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      default:
        return null;

      case ChildRole.TYPE:
        return com.intellij.psi.impl.source.TreeLinks.findChildByType(this, ElementType.TYPE);

      case ChildRole.OPERAND:
        return com.intellij.psi.impl.source.TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);

      // Role 68 finds the child of element type 37, and getChildRole maps type 37 back to 68, so
      // the two methods agree for it.
      case 68:
        return com.intellij.psi.impl.source.TreeLinks.findChildByType(this, (short) 37);
    }
  }

  /**
   * A type-37 child gets 68, a TYPE child gets 10, any other PsiExpression child gets
   * ChildRole.OPERAND, and anything else gets 0.
   */
  public int getChildRole(com.intellij.psi.impl.source.TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      default:
        if (child instanceof PsiExpression) return ChildRole.OPERAND;
        return 0;

      case 37:
        return 68;

      case ElementType.TYPE:
        return 10;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitInstanceOfExpression(this);
  }

  /**
   * The text comes from getName, so it follows whatever name the base class reports.
   */
  public String toString() {
    return "PsiInstanceofExpression:" + getName();
  }
}
