/*
 * Implements PhpPropertyHookSupportService by giving every property hook the empty type, without
 * reading the hook itself.
 */
package com.intellij.php.frontend.lang.psi;

import com.jetbrains.php.lang.psi.PhpPropertyHookSupportService;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpPropertyHookSupportServiceFrontendImpl implements PhpPropertyHookSupportService {
  @Override
  public @NotNull PhpType getType(@NotNull PhpPropertyHook hook) {
    // A non-null empty result keeps the @NotNull contract for callers.
    return PhpType.EMPTY;
  }
}
