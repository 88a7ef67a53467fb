/*
 * PSI element for the name token of a Django template tag: its text serves as both its tag name
 * and its PsiNamedElement name, each call to getReference builds a new DjangoTagReference, and a
 * rename produces a separate node from DjangoTemplateElementGenerator for the caller to swap in.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.django.lang.template.DjangoTemplateElementGenerator;
import com.jetbrains.django.lang.template.DjangoTemplateVisitor;
import com.jetbrains.django.lang.template.psi.DjangoTagName;
import com.jetbrains.django.lang.template.ref.DjangoTagReference;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DjangoTagNameImpl extends DjangoElementImpl implements DjangoTagName, PsiNamedElement {

  public DjangoTagNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getTagName() {
    return getText();
  }

  @Override
  public String toString() {
    return "DjangoTagName:" + getText();
  }

  @Override
  public PsiReference getReference() {
    return new DjangoTagReference(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DjangoTemplateVisitor) {
      ((DjangoTemplateVisitor)visitor).visitDjangoTagName(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public String getName() {
    return getTagName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // Leaves this element untouched and returns a new tag-name node; the caller, such as
    // DjangoTagElementImpl.setName, must pass it to replace for the rename to take effect.
    return DjangoTemplateElementGenerator.getInstance(getProject()).createTagName(name);
  }
}
