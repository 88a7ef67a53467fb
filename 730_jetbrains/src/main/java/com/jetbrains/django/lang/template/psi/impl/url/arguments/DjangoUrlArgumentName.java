/*
 * PSI element for the name part of a name=value url tag argument, whose name is simply its source
 * text.
 */
package com.jetbrains.django.lang.template.psi.impl.url.arguments;

import com.intellij.lang.ASTNode;
import com.jetbrains.django.lang.template.psi.impl.DjangoElementImpl;

import org.jetbrains.annotations.NotNull;

public class DjangoUrlArgumentName extends DjangoElementImpl {

  public DjangoUrlArgumentName(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    return getText();
  }
}
