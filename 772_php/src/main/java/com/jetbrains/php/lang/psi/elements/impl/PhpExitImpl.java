/*
 * Represents PHP's exit construct as a PSI element typed void, whose only possible argument is its
 * first PSI child. The parameter accessors expose that argument as a list of zero or one elements.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpExit;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpExitImpl extends PhpLanguageConstructImpl implements PhpExit {
  public PhpExitImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor visitor) {
    visitor.visitPhpExit(this);
  }

  @Override
  @NotNull
  public PhpType getType() {
    return PhpType.VOID;
  }

  public PhpPsiElement getArgument() {
    // The cast assumes the first PSI child, when present, is a PhpPsiElement. The result is null
    // when there is no child.
    return (PhpPsiElement)getFirstPsiChild();
  }

  @Override
  public PsiElement @NotNull [] getParameters() {
    PhpPsiElement arg = getArgument();
    PsiElement[] params;
    if (arg != null) {
      params = new PsiElement[]{arg};
    }
    else {
      params = PsiElement.EMPTY_ARRAY;
    }
    return params;
  }

  @Override
  @Nullable
  public PsiElement getParameter(int indexArg) {
    // Index 0 maps to the argument. Every other index, including negative ones, returns null.
    return indexArg == 0 ? getArgument() : null;
  }
}
