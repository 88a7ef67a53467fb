/*
 * A string literal element that tags its toString with its element type and makes locale visitors
 * call visitStringLiteral instead of the generic visit.
 */
package com.jetbrains.localization.psi.impl;

import com.intellij.lang.ASTNode;
import com.jetbrains.localization.validation.LocaleElementVisitor;

import org.jetbrains.annotations.NotNull;

public class LocaleStringLiteral extends LocalePsiElement {
  public LocaleStringLiteral(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return "LocaleStringLiteral:" + getNode().getElementType().toString();
  }
@Override
  protected void acceptLocaleVisitor(LocaleElementVisitor localeVisitor) {
    localeVisitor.visitStringLiteral(this);
  }
}
