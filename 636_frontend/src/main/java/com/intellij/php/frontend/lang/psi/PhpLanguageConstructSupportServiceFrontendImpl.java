/*
 * Implements the language-construct support service by answering every global resolution request
 * with an immutable empty list, so resolving any construct globally finds no named elements and
 * never inspects its argument.
 */
package com.intellij.php.frontend.lang.psi;

import com.jetbrains.php.lang.psi.PhpLanguageConstructSupportService;
import com.jetbrains.php.lang.psi.elements.PhpLanguageConstruct;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpLanguageConstructSupportServiceFrontendImpl implements PhpLanguageConstructSupportService {
  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(@NotNull PhpLanguageConstruct construct) {
    return List.of();
  }
}
