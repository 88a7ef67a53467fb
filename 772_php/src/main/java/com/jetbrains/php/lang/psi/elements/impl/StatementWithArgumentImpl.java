/*
 * PSI node for a PHP statement that takes one argument element, and returns that argument while
 * skipping a leading doc comment.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.StatementWithArgument;

import org.jetbrains.annotations.Nullable;

public class StatementWithArgumentImpl extends StatementImpl implements StatementWithArgument {
  /**
   * Matches a PHP PSI element that is not a doc comment, so the search for the argument steps past
   * the doc comment to the first real element.
   */
  private static final Condition<PsiElement> ARGUMENT = e -> e instanceof PhpPsiElement && !(e instanceof PhpDocComment);

  public StatementWithArgumentImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public PsiElement getArgument() {
    PhpPsiElement first = getFirstPsiChild();
    // If the first PSI child is a doc comment, the next sibling matching ARGUMENT is returned;
    // otherwise the first child, which may be null, is returned as is.
    return first instanceof PhpDocComment ? PhpPsiUtil.getNextSiblingByCondition(first, ARGUMENT) : first;
  }
}
