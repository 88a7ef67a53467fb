/*
 * PSI node for a PHP print expression: its argument is the first PSI child, its type is fixed to
 * int, and visitors are sent to visitPhpPrint.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.jetbrains.php.lang.psi.elements.PhpPrintExpression;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PhpPrintExpressionImpl extends PhpASTElementImpl implements PhpPrintExpression {
  public PhpPrintExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpPrint(this);
  }

  public PhpPsiElement getArgument() {
    return getFirstPsiChild();
  }

  @Override
  @NotNull
  public PhpType getType() {
    // PHP's print always returns 1, so int is reported without looking at the argument.
    return PhpType.INT;
  }
}
