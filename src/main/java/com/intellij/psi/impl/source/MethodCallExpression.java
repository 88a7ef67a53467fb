/*
 * Represents a method call expression made of a method expression, taken as the first child, and
 * an EXPRESSION_LIST argument list. The result type comes from resolving the method expression to
 * a PsiMethod and reading that method's return type element.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.PsiLogger;

class MethodCallExpression extends com.intellij.psi.impl.source.CompositeElement implements com.intellij.psi.PsiLambda {
  protected MethodCallExpression() {
    super(ElementType.METHOD_CALL_EXPRESSION);
  }

  /**
   * getNameIdentifier on the method expression is cast to PsiMethod; when it is null the call has
   * no type, and a non-method result would throw ClassCastException.
   */
  public com.intellij.psi.PsiTypeElement getTypeElement() {
    PsiMethod method = (PsiMethod)getMethodExpression().getNameIdentifier();
    if (method == null) return null;
    return method.getReturnTypeElement();
  }

  /**
   * Role 91 returns firstChild whatever its element type, so this depends on the method expression
   * being the first child.
   */
  public com.intellij.psi.PsiCompositeRef getMethodExpression() {
    return (com.intellij.psi.PsiCompositeRef)findChildByRole(91);
  }

  /**
   * Role 73 finds the EXPRESSION_LIST child, or null if there is none.
   */
  public com.intellij.psi.PsiConstructorCall getArgumentList() {
    return (com.intellij.psi.PsiConstructorCall)findChildByRole(73);
  }

  public com.intellij.psi.impl.source.TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      default:
        return null;

      case 73:
        return com.intellij.psi.impl.source.TreeLinks.findChildByType(this, ElementType.EXPRESSION_LIST);

      case 91:
        return firstChild;
    }
  }

  /**
   * An EXPRESSION_LIST child gets 73, any other PsiExpression child gets 91, and anything else
   * gets 0, so findChildByRole(91) and this mapping agree only while the method expression is the
   * first child.
   */
  public int getChildRole(com.intellij.psi.impl.source.TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      default:
        if (child instanceof PsiExpression) return 91;
        return 0;

      case ElementType.EXPRESSION_LIST:
        return 73;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitMethodCallExpression(this);
  }

  public String toString() {
    return "PsiMethodCallExpression:" + getName();
  }
}
