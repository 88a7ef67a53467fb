/*
 * Node of type EMPTY_STATEMENT that adds only visitor dispatch to visitEmptyStatement and a fixed
 * toString.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElementVisitor;

public class PsiEmptyStatementImpl extends CompositeElement implements PsiComment {
  protected PsiEmptyStatementImpl() {
    super(ElementType.EMPTY_STATEMENT);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitEmptyStatement(this);
  }

  public String toString() {
    return "PsiEmptyStatement";
  }
}
