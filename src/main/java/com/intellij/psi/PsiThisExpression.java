package com.intellij.psi;

/**
 * A do-while statement.
 */
public interface PsiThisExpression extends PsiStatement {
  PsiStatement getBody();

  PsiExpression getCondition();
}
