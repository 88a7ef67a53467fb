/*
 * PSI element for a variable name in a Django template, with its text as its name. References
 * resolve for-loop variables first through DjangoForTag and otherwise through a plain
 * VariableReference, and Django template visitors get visitVariableReference.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.django.lang.template.DjangoTemplateVisitor;
import com.jetbrains.django.lang.template.tags.DjangoForTag;
import com.jetbrains.django.ref.VariableReference;

import org.jetbrains.annotations.NotNull;

public class DjangoVariableReferenceImpl extends DjangoElementImpl {

  public DjangoVariableReferenceImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    return getText();
  }

  @Override
  public VariableReference getReference() {
    // A non-null for-loop reference takes precedence; a fresh VariableReference is built only when
    // DjangoForTag returns null.
    VariableReference ref = DjangoForTag.createForLoopReference(this);
    if (ref != null) {
      return ref;
    }
    return new VariableReference(this);
  }

  @Override
  public String toString() {
    return "DjangoVariableReference:" + getText();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DjangoTemplateVisitor) {
      ((DjangoTemplateVisitor)visitor).visitVariableReference(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
