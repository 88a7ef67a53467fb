/*
 * PSI element for the view part of a Django url tag that records whether the parser saw it quoted
 * and reads the view name from a direct child string literal.
 */
package com.jetbrains.django.lang.template.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.python.psi.StringLiteralExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoUrlViewImpl extends DjangoElementImpl {

  private final boolean inQuotes;

  public DjangoUrlViewImpl(@NotNull ASTNode node, boolean inQuotes) {
    super(node);
    this.inQuotes = inQuotes;
  }

  public boolean isInQuotes() {
    return inQuotes;
  }

  @Nullable
  public String getUrlName() {
    StringLiteralExpression stringLiteralExpression = PsiTreeUtil.getChildOfType(this, StringLiteralExpression.class);
    // The literal's string value is returned without its quotes; when no such direct child exists,
    // the result is null.
    if (stringLiteralExpression != null) {
      return stringLiteralExpression.getStringValue();
    }
    return null;
  }

  @Override
  public String toString() {
    return "DjangoUrlView";
  }
}
