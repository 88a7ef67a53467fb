/*
 * PSI element for PHP isset. Its operands are the child expressions. Its type is always boolean,
 * whatever the operands are.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpIsset;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PhpIssetImpl extends PhpLanguageConstructImpl implements PhpIsset {
  public PhpIssetImpl(ASTNode node) {
    super(node);
  }

  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpIsset(this);
  }

  public PhpExpression @NotNull [] getVariables() {
    // Returns the direct child expressions in tree order. getParameters returns the same array, so
    // both views always agree.
    return findChildrenByClass(PhpExpression.class);
  }

  @NotNull
  public PhpType getType() {
    return PhpType.BOOLEAN;
  }

  @Override
  public PsiElement @NotNull [] getParameters() {
    return getVariables();
  }
}
