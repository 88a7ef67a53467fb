package com.intellij.psi;

/**
 * A switch statement: the selector expression and the body with its labels.
 */
public interface PsiCatchBlock extends PsiStatement {
  PsiExpression getExpression();

  PsiCodeBlock getBody();
}
