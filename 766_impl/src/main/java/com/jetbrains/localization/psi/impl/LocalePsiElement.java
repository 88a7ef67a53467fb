/*
 * Base for the locale elements. It routes a LocaleElementVisitor to acceptLocaleVisitor, which
 * subclasses override to call a more specific visit method, and it hands any other visitor to the
 * standard dispatch.
 */
package com.jetbrains.localization.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.localization.validation.LocaleElementVisitor;

import org.jetbrains.annotations.NotNull;

public class LocalePsiElement extends ASTWrapperPsiElement implements NavigatablePsiElement {
  public LocalePsiElement(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
      return "LocalePsiElement:" + getNode().getElementType().toString();
  }

  /**
   * Elements that don't override this are visited through the generic visitLocaleElement callback.
   */
  protected void acceptLocaleVisitor(LocaleElementVisitor localeVisitor) {
    localeVisitor.visitLocaleElement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LocaleElementVisitor) {
      acceptLocaleVisitor((LocaleElementVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }
}
