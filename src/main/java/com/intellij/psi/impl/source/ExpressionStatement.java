/*
 * Statement node that holds one expression. getSuperType finds it as the first child whose element
 * type is in EXPRESSION_SET, and accept hands the node to visitExpressionStatement.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiSuperHolder;

public class ExpressionStatement extends CompositeElement implements PsiSuperHolder {
  protected ExpressionStatement(){
    super(ElementType.EXPRESSION_STATEMENT);
  }

  /**
   * First child whose type is in EXPRESSION_SET; null when there is none.
   */
  public PsiExpression getSuperType(){
    // The cast assumes such children implement PsiExpression.
    return (PsiExpression)TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitExpressionStatement(this);
  }

  public String toString(){
    return "PsiExpressionStatement";
  }
}
