/*
 * Gives control statements access to their condition and their body statements. The condition is
 * the first PSI child, but when that child is a doc comment, the element the comment belongs to is
 * used instead. The statement after the condition is the first `Statement` sibling that follows
 * it, while `getStatement` returns the last `Statement` child.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ControlStatement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Statement;

import org.jetbrains.annotations.Nullable;

public class ControlStatementImpl extends StatementWithArgumentImpl implements ControlStatement {
  public ControlStatementImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public PhpPsiElement getCondition() {
    return getElementSkippingPhpDoc(getFirstPsiChild());
  }

  @Nullable
  protected PhpPsiElement getElementSkippingPhpDoc(PhpPsiElement element) {
    // A doc comment is replaced by its owner, or by null when the owner is not a `PhpPsiElement`.
    return element instanceof PhpDocComment ? ObjectUtils.tryCast(((PhpDocComment)element).getOwner(), PhpPsiElement.class) : element;
  }

  @Override
  public @Nullable Statement getStatementAfterCondition() {
    final PhpPsiElement condition = getCondition();

    // With no condition, the first `Statement` child is used instead of searching siblings.
    return condition == null ? findChildByClass(Statement.class)
                             : (Statement) PhpPsiUtil.getNextSiblingByCondition(condition, Statement.INSTANCEOF);
  }

  @Override
  public @Nullable Statement getStatement() {
    PsiElement statement = getLastChild();

    // The last child is returned directly when it is a statement. Otherwise the search walks
    // backwards over trailing non-statement children.
    if (statement instanceof Statement) {
      return (Statement) statement;
    }

    return statement == null ? null : (Statement) PhpPsiUtil.getPrevSiblingByCondition(statement, Statement.INSTANCEOF);
  }
}
