/*
 * Base visitor for Django template PSI, with one callback per element kind. Each callback forwards
 * by default to a more general one, so a subclass can override at the level of detail it needs.
 * Every chain ends at visitElement.
 */
package com.jetbrains.django.lang.template;

import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.django.lang.template.psi.impl.DjangoElementImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoRelationExpressionImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoStringLiteralImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagElementImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagNameImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoVariableReferenceImpl;
import com.jetbrains.django.lang.template.tags.DjangoBlockTag;
import com.jetbrains.django.lang.template.tags.DjangoIncludeExtendsTag;
import com.jetbrains.django.lang.template.tags.DjangoLoadTag;
import com.jetbrains.django.lang.template.tags.DjangoTag;
import com.jetbrains.django.lang.template.tags.DjangoUrlTag;

import org.jetbrains.annotations.NotNull;

public abstract class DjangoTemplateVisitor extends PsiElementVisitor {
  public void visitDjangoElement(final DjangoElementImpl djangoElement) {
    visitElement(djangoElement);
  }

  /**
   * Include/extends, block and load tags and tag names all route through visitDjangoElement.
   * Overriding that method catches them unless a subclass overrides these callbacks without
   * calling super.
   */
  public void visitIncludeExtendsTag(final DjangoIncludeExtendsTag tag) {
    visitDjangoElement(tag);
  }

  public void visitBlockTag(final DjangoBlockTag tag) {
    visitDjangoElement(tag);
  }

  public void visitLoadTag(final DjangoLoadTag tag) {
    visitDjangoElement(tag);
  }

  public void visitDjangoTagName(final DjangoTagNameImpl djangoTagName) {
    visitDjangoElement(djangoTagName);
  }

  /**
   * Tag elements, string literals, variable references and relation expressions skip
   * visitDjangoElement and go straight to visitElement.
   */
  public void visitDjangoTagElement(final DjangoTagElementImpl djangoTagElement) {
    visitElement(djangoTagElement);
  }

  public void visitStringLiteral(final DjangoStringLiteralImpl stringLiteral) {
    visitElement(stringLiteral);
  }

  public void visitVariableReference(final DjangoVariableReferenceImpl variableReference) {
    visitElement(variableReference);
  }

  public void visitRelationExpression(final DjangoRelationExpressionImpl relationExpression) {
    visitElement(relationExpression);
  }

  /**
   * URL tags pass through visitTag rather than visitDjangoElement.
   */
  public void visitUrlTag(@NotNull DjangoUrlTag urlTag) {
    visitTag(urlTag);
  }

  public void visitTag(@NotNull DjangoTag tag) {
    visitElement(tag);
  }
}
