/*
 * Base PSI element for the Mako tree. Each subclass overrides acceptMakoVisitor, so a Mako visitor
 * gets a typed callback and any other visitor gets the generic ASTWrapperPsiElement handling.
 */
package com.jetbrains.mako.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.mako.validation.MakoElementVisitor;

import org.jetbrains.annotations.NotNull;

public class MakoPsiElement extends ASTWrapperPsiElement implements NavigatablePsiElement {
  public MakoPsiElement(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return "MakoPsiElement:" + getNode().getElementType().toString();
  }

  protected void acceptMakoVisitor(MakoElementVisitor visitor) {
    visitor.visitMakoElement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a MakoElementVisitor reaches acceptMakoVisitor, so overriding it changes Mako visits
    // alone.
    if (visitor instanceof MakoElementVisitor)
      acceptMakoVisitor((MakoElementVisitor)visitor);
    else
      super.accept(visitor);
  }
}
