/*
 * Supplies no display presentation for PHP named elements: getPresentation returns null for every
 * element, so callers must fall back on their own text or icons.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.jetbrains.php.lang.psi.PhpElementPresentationService;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpElementPresentationServiceFrontendImpl implements PhpElementPresentationService {

  @Override
  public @Nullable ItemPresentation getPresentation(@NotNull PhpNamedElement element) {
    return null;
  }
}
