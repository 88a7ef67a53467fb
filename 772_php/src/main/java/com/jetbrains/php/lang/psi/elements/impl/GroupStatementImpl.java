/*
 * Lazily parsed PSI element for a PHP group statement, built from raw text. It dispatches visitors
 * and steps to neighbouring PHP PSI elements while passing over leaf tokens.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GroupStatementImpl extends LazyParseablePsiElement implements GroupStatement {
  public GroupStatementImpl(final CharSequence text) {
    super(PhpElementTypes.GROUP_STATEMENT, text);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // PHP visitors receive the group-specific callback; any other visitor falls back to the
    // generic element visit.
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpGroupStatement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Nullable
  public PhpPsiElement getFirstPsiChild() {
    return findNextPhpPsiElement(getFirstChild());
  }

  @Nullable
  public PhpPsiElement getNextPsiSibling() {
    return findNextPhpPsiElement(getNextSibling());
  }

  @Nullable
  public PhpPsiElement getPrevPsiSibling() {
    return findPrevPhpPsiElement(getPrevSibling());
  }

  public PsiElement @NotNull [] getChildren() {
    // Leaf nodes such as tokens and whitespace are left out of the children.
    PsiElement[] psiElements = ASTDelegatePsiElement.getChildrenSkippingLeaves(this);
    return psiElements;
  }

  @Nullable
  private static PhpPsiElement findNextPhpPsiElement(PsiElement element) {
    while (element != null) {
      // Leaves are passed over, but the first composite node ends the search. It is returned if it
      // is a PhpPsiElement, and otherwise the result is null without looking further.
      if (element.getNode() instanceof CompositeElement) {
        return element instanceof PhpPsiElement ? (PhpPsiElement)element : null;
      }
      element = element.getNextSibling();
    }
    return null;
  }

  @Nullable
  private static PhpPsiElement findPrevPhpPsiElement(PsiElement element) {
    while (element != null) {
      // Mirrors the forward search walking backwards, with the same stop at the first composite
      // node.
      if (element.getNode() instanceof CompositeElement) {
        return element instanceof PhpPsiElement ? (PhpPsiElement)element : null;
      }
      element = element.getPrevSibling();
    }
    return null;
  }
}
