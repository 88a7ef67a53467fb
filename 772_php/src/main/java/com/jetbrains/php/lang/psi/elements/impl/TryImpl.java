/*
 * PSI node for a PHP try statement that gives access to its body, its catch clauses and its
 * optional finally block by searching its direct children.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.Finally;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Try;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TryImpl extends StatementImpl implements Try {
  public TryImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public Statement getStatement() {
    // The first child that is a Statement is taken as the try body.
    return (Statement)findChildByClass(Statement.class);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpTry(this);
  }

  @Override
  public Catch @NotNull [] getCatchClauses() {
    // Collects every CATCH child and returns an empty array when there is none.
    return findChildrenByType(PhpElementTypes.CATCH, Catch.class);
  }

  @Nullable
  @Override
  public Finally getFinallyBlock() {
    // Returns a child matching Finally.INSTANCEOF, or null when the try has no finally block.
    return PhpPsiUtil.getChildByCondition(this, Finally.INSTANCEOF);
  }
}
