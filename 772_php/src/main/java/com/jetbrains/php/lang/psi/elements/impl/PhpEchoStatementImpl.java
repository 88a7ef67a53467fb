/*
 * Represents a PHP echo statement and routes visitors to visitPhpEchoStatement. isShorthand
 * reports whether the statement directly follows the echo opening tag (`<?=`).
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpEchoStatement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PhpEchoStatementImpl extends StatementWithArgumentsImpl implements PhpEchoStatement {
  public PhpEchoStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpEchoStatement(this);
  }

  public boolean isShorthand() {
    PsiElement prev = getPrevSibling();
    // Whitespace and comments between the tag and the statement are skipped, so they do not hide
    // the shorthand form.
    while (prev instanceof PsiWhiteSpace || prev instanceof PsiComment) {
      prev = prev.getPrevSibling();
    }
    return PhpPsiUtil.isOfType(prev, PhpTokenTypes.PHP_ECHO_OPENING_TAG);
  }
}
