/*
 * Implements PhpStringLiteralSupportService so that creating a string literal from text always
 * yields null.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.lang.psi.PhpStringLiteralSupportService;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpStringLiteralSupportServiceFrontendImpl implements PhpStringLiteralSupportService {
  @Override
  @Nullable
  public StringLiteralExpression createFromText(@NotNull Project project, @NotNull String text) {
    // Neither the project nor the text is read. Callers must expect null, which the @Nullable
    // return allows, for every input, even well-formed literal text.
    return null;
  }
}
