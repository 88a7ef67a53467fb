/*
 * PSI node for a PHP unary expression that exposes its operator token and sends visitors to the
 * unary-expression callback.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UnaryExpressionImpl extends PhpExpressionImpl implements UnaryExpression {

  public UnaryExpressionImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public PsiElement getOperation() {
    // Returns the child whose token type is in the tsUNARY_OPS set, or null when no such token is
    // present.
    return findChildByType(PhpTokenTypes.tsUNARY_OPS);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpUnaryExpression(this);
  }
}
