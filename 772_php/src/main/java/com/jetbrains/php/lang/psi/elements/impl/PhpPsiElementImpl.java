/*
 * Base class for PHP PSI elements, backed either by a stub or by an AST node, that always reports
 * the PHP language. It routes PhpElementVisitor instances to a PHP-specific accept overload. Its
 * sibling navigation skips leaf tokens, and the first composite node it meets decides the result.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpPsiElementImpl<T extends StubElement> extends StubBasedPsiElementBase<T> implements PhpPsiElement {
  public PhpPsiElementImpl(T stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  public PhpPsiElementImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public @NotNull PsiElement getOriginalElement() {
    // Maps a completion-time copy back to the element in the original file; the assertion message
    // carries this element's text.
    PhpPsiElement originalElement = (PhpPsiElement)CompletionUtil.getOriginalElement(this);
    assert originalElement != null : getText();
    return originalElement;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName();
  }

  public static @NotNull String toStringWithValue(@NotNull PsiElement element, @Nullable String value) {
    // Builds the class name, ": ", then the escaped value, or "%EMPTY%" when the value is null or
    // empty, cut to 25 characters with the ellipsis flag set.
    return element.getClass().getSimpleName() + ": " +
           StringUtil.first(
             StringUtil.escapeStringCharacters(StringUtil.defaultIfEmpty(value, "%EMPTY%")),
             25,
             true);
  }

  @Override
  public @NotNull Language getLanguage() {
    return PhpFileType.INSTANCE.getLanguage();
  }

  @Override
  public @Nullable Icon getIcon() {
    return null;
  }

  public @Nullable Icon getIcon(int flags) {
    return getIcon();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      accept((PhpElementVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Helper visitor with PhpElementVisitor
   */
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    // Default target for PHP visitors; subclasses override it to pick a more specific visit
    // method.
    phpElementVisitor.visitPhpElement(this);
  }

  @Override
  public @Nullable PhpPsiElement getFirstPsiChild() {
    return findNextPhpPsiElement(getFirstChild());
  }

  @Override
  public @Nullable PhpPsiElement getNextPsiSibling() {
    return findNextPhpPsiElement(getNextSibling());
  }

  public static @Nullable PhpPsiElement findNextPhpPsiElement(PsiElement element) {
    while (element != null) {
      ASTNode node = element.getNode();
      // Leaf nodes such as whitespace and tokens are skipped. The first composite sibling is
      // returned only if it is a PhpPsiElement; otherwise the search ends with null rather than
      // continuing.
      if (node instanceof CompositeElement) {
        return (element instanceof PhpPsiElement) ? (PhpPsiElement)element : null;
      }
      element = element.getNextSibling();
    }
    return null;
  }

  public static @Nullable PhpPsiElement findPrevPhpPsiElement(PsiElement element) {
    while (element != null) {
      ASTNode node = element.getNode();
      // Mirrors findNextPhpPsiElement but walks backwards through previous siblings.
      if (node instanceof CompositeElement) {
        return (element instanceof PhpPsiElement) ? (PhpPsiElement)element : null;
      }
      element = element.getPrevSibling();
    }
    return null;
  }

  @Override
  public @Nullable PhpPsiElement getPrevPsiSibling() {
    return findPrevPhpPsiElement(getPrevSibling());
  }

  public @NotNull IElementType getIElementType() {
      return this.getElementTypeImpl();
  }
}
