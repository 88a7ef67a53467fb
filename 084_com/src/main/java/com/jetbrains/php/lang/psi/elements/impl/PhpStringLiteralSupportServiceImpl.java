/*
 * Builds a PHP string literal element from source text through the PSI element factory.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpStringLiteralSupportService;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpStringLiteralSupportServiceImpl implements PhpStringLiteralSupportService {

  @Override
  public @Nullable StringLiteralExpression createFromText(@NotNull Project project, @NotNull String text) {
    // Parses the text in the given project and returns the first StringLiteralExpression found, a
    // result that may be null.
    return PhpPsiElementFactory.createFirstFromText(project, StringLiteralExpression.class, text);
  }
}
