/*
 * PSI node for a PHP ternary expression that finds its condition and branches by their position
 * among the PSI children. isShort checks whether the '?' token is directly followed by ':',
 * ignoring whitespace, to tell the short form apart. The branch getters then pick children to
 * match: getFirstExpression and getSecondExpression step from the condition one PSI sibling at a
 * time.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.TernaryExpression;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TernaryExpressionImpl extends PhpExpressionImpl implements TernaryExpression {

  public TernaryExpressionImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public PhpPsiElement getCondition() {
    return getFirstPsiChild();
  }

  public boolean isShort() {
    ASTNode quest = getNode().findChildByType(PhpTokenTypes.opQUEST);
    // Without a '?' token the expression is treated as the full form.
    if (quest == null)
      return false;

    PsiElement next = PhpPsiUtil.getNextSiblingIgnoreWhitespace(quest.getPsi(), true);
    return PhpPsiUtil.isOfType(next, PhpTokenTypes.opCOLON);
  }

  @Override
  @Nullable
  public PhpPsiElement getTrueVariant() {
    // [cond] ? [trueVariant] : [falseVariant]
    if (!isShort()) {
      return getFirstExpression();
    }

    // [trueVariant] ?: [falseVariant]
    return getCondition();
  }

  @Override
  @Nullable
  public PhpPsiElement getFalseVariant() {
    if (!isShort()) {
      return getSecondExpression();
    }

    // In the short form 'a ?: b' there is no middle operand, so the child after the condition is
    // the false branch.
    return getFirstExpression();
  }

  @Nullable
  private PhpPsiElement getFirstExpression() {
    PhpPsiElement cond = getCondition();
    // Null carries through: with no condition, both derived expressions are null.
    return cond != null ? cond.getNextPsiSibling() : null;
  }

  @Nullable
  private PhpPsiElement getSecondExpression() {
    PhpPsiElement first = getFirstExpression();
    return first != null ? first.getNextPsiSibling() : null;
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpTernaryExpression(this);
  }
}
