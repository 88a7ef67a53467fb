/*
 * Composite PSI node for a Django template tag that acts as a named element: its name comes from
 * DjangoTemplateUtil, renaming goes through the child DjangoTagNameImpl, and Django template
 * visitors get a dedicated callback while other visitors see a plain element.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.django.lang.template.DjangoTemplateVisitor;
import com.jetbrains.django.lang.template.psi.DjangoTemplateElementTypes;
import com.jetbrains.django.util.DjangoTemplateUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTagElementImpl extends CompositePsiElement implements PsiNamedElement {
  public DjangoTagElementImpl() {
    super(DjangoTemplateElementTypes.XML_TAG);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DjangoTemplateVisitor) {
      ((DjangoTemplateVisitor)visitor).visitDjangoTagElement(this);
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
    DjangoTagNameImpl nameElement = PsiTreeUtil.getChildOfType(this, DjangoTagNameImpl.class);
    if (nameElement != null) {
      // The child's setName only builds a new node, so replace is what puts it into the tree;
      // without a name child the rename does nothing but still returns this element.
      nameElement.replace(nameElement.setName(name));
    }
    return this;
  }

  @Nullable
  public String getTagName() {
    return DjangoTemplateUtil.getTagName(this);
  }
}
