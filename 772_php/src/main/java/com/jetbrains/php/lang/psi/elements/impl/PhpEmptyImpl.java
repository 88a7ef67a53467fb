/*
 * Represents PHP's empty() construct. Its type is always boolean, and its parameters are the
 * PhpExpression children found by getVariables.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpEmpty;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PhpEmptyImpl extends PhpLanguageConstructImpl implements PhpEmpty{
  public PhpEmptyImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpEmpty(this);
  }

  public PhpExpression @NotNull [] getVariables() {
    // Only direct children that are PhpExpression instances are returned, so tokens such as
    // parentheses are excluded.
    PhpExpression[] expressions = findChildrenByClass(PhpExpression.class);
    return expressions;
  }

  @Override
  public @NotNull PhpType getType() {
    // empty() always yields a boolean, whatever its argument's type.
    var type = PhpType.BOOLEAN;
    return type;
  }

  @Override
  public PsiElement @NotNull [] getParameters() {
    PsiElement[] variables = getVariables();
    return variables;
  }
}
