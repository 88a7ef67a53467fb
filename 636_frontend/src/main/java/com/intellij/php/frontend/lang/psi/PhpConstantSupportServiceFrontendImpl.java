/*
 * Frontend constant support service that supplies no presentation for any constant.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.jetbrains.php.lang.psi.PhpConstantSupportService;
import com.jetbrains.php.lang.psi.elements.Constant;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// this is the frontend implementation, which doesn't do anything
@ApiStatus.Internal
public final class PhpConstantSupportServiceFrontendImpl implements PhpConstantSupportService {
  @Override
  public @Nullable ItemPresentation getPresentation(@NotNull Constant constant) {
    // A null presentation tells callers, as the Nullable return allows, that there is no display
    // data for this constant.
    return null;
  }
}
