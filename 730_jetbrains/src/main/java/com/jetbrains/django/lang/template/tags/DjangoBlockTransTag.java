/*
 * PSI element for a blocktrans tag, which gets variable declaration from VariableDeclaringTagBase;
 * TRIMMED_KEYWORD holds the "trimmed" option word.
 */
package com.jetbrains.django.lang.template.tags;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class DjangoBlockTransTag extends VariableDeclaringTagBase {
  public static final String TRIMMED_KEYWORD = "trimmed";

  public DjangoBlockTransTag(@NotNull final ASTNode node) {
    super(node);
  }

  public String toString() {
    return "DjangoBlockTransTag";
  }
}
