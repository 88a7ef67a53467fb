/*
 * Implements PhpScopeSupportService by handing out the shared PhpEmptyScope.INSTANCE for any scope
 * holder, so no per-element scope is built.
 */
package com.intellij.php.frontend.lang.psi;

import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.lang.psi.PhpScopeSupportService;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpScopeSupportServiceFrontendImpl implements PhpScopeSupportService {
  @Override
  public @NotNull PhpScope createScope(@NotNull PhpScopeHolder element) {
    // The same instance is returned on every call, and the holder is not read.
    return PhpEmptyScope.INSTANCE;
  }
}
