package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiElementFactoryImpl;
import com.intellij.psi.impl.PsiLogger;

/**
 * Node of type 144: left operand, operator token, right operand. Every binary operator of the
 * expression parser builds this node.
 */
class BinaryExpression extends CompositeElement implements com.intellij.psi.PsiAssignment {
  private static final boolean[] BINARY_OPERATORS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{
    71, 72, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 93, 94, 95
  });

  protected BinaryExpression() {
    super(ElementType.BINARY_EXPRESSION);
  }

  public PsiExpression getLeftExpression() {
    return (PsiExpression)findChildByRole(61);
  }

  public PsiExpression getRightExpression() {
    return (PsiExpression)findChildByRole(62);
  }

  public PsiJavaToken getOperationSign() {
    return (PsiJavaToken)findChildByRole(63);
  }

  /**
   * Comparisons and logical operators give boolean. Arithmetic, bitwise and shift operators give
   * the operand type, promoted as Java does: String if either side is a String for +, otherwise
   * double, float, long or int.
   */
  public PsiTypeElement getTypeElement() {
    PsiElementFactoryImpl factory = (PsiElementFactoryImpl)getManager().getElementFactory();
    switch (getOperationSign().getTokenType()) {
    case 71:
    case 72:
    case 85:
    case 86:
    case 87:
    case 88:
    case 89:
    case 90:
      return factory.booleanType;
    }
    PsiTypeElement left = getLeftExpression().getTypeElement();
    PsiTypeElement right = getRightExpression().getTypeElement();
    if (left == null || right == null) return left != null ? left : right;
    String leftName = left.getName();
    String rightName = right.getName();
    if (getOperationSign().getTokenType() == 77) {
      if (leftName.equals("java.lang.String") || leftName.equals("String")) return left;
      if (rightName.equals("java.lang.String") || rightName.equals("String")) return right;
    }
    switch (getOperationSign().getTokenType()) {
    case 93:
    case 94:
    case 95:
      return leftName.equals("long") ? left : factory.intType;
    }
    if (leftName.equals("boolean")) return left;
    if (leftName.equals("double") || rightName.equals("double")) return factory.doubleType;
    if (leftName.equals("float") || rightName.equals("float")) return factory.floatType;
    if (leftName.equals("long") || rightName.equals("long")) return factory.longType;
    return factory.intType;
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
    case 61:
      return firstChild;

    case 63:
      return TreeLinks.findChildByTypes(this, BINARY_OPERATORS);

    case 62:
      return lastChild;

    default:
      return null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    if (child == firstChild) return 61;
    if (child == lastChild) return 62;
    if (BINARY_OPERATORS[child.elementType]) return 63;
    return 0;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitBinaryExpression(this);
  }

  public String toString() {
    return "PsiBinaryExpression:" + getName();
  }
}
