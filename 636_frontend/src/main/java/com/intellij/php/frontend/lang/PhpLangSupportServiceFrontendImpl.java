/*
 * Supports the language service on the frontend by refusing its one edit operation: adding an
 * extends clause always fails with an IncorrectOperationException, so the class is never modified.
 */
package com.intellij.php.frontend.lang;

import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.PhpLangSupportService;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpLangSupportServiceFrontendImpl implements PhpLangSupportService {
  @Override
  public void addExtendsClause(@NotNull PhpClass child, @NotNull String baseClassFqn) {
    throw new IncorrectOperationException("Adding an extends clause is not supported on the frontend");
  }
}
