/*
 * Reads the two sides of one match arm from its direct children. The conditions are the expression
 * children before the `=>` token, and the body is the first expression after that token.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpMatchArm;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpMatchArmImpl extends PhpASTElementImpl implements PhpMatchArm {
  public PhpMatchArmImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<@NotNull PhpExpression> getConditions() {
    PsiElement child = getFirstChild();
    List<PhpExpression> matchConditions = new SmartList<PhpExpression>();
    // The walk stops at the arrow token, so `1, 2 => 'x'` yields [1, 2]. If there is no arrow,
    // every expression child is collected.
    while (child != null && !PhpPsiUtil.isOfType(child, PhpTokenTypes.opHASH_ARRAY)) {
      if (child instanceof PhpExpression) matchConditions.add((PhpExpression)child);
      child = child.getNextSibling();
    }
    return matchConditions;
  }

  @Override
  public @Nullable PhpExpression getBodyExpression() {
    PsiElement arrow = PhpPsiUtil.getChildOfType(this, PhpTokenTypes.opHASH_ARRAY);
    // Gives null when the arrow is missing, and also when no expression follows it, which happens
    // in incomplete code.
    return arrow == null ? null : (PhpExpression)PhpPsiUtil.getNextSiblingByCondition(arrow, PhpExpression.INSTANCEOF);
  }
}
