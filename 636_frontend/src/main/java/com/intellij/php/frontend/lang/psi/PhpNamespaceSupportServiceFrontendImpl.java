/*
 * Implements the namespace support service so that suggestions are always an immutable empty list,
 * whatever namespace is passed in.
 */
package com.intellij.php.frontend.lang.psi;

import com.jetbrains.php.lang.psi.PhpNamespaceSupportService;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpNamespaceSupportServiceFrontendImpl implements PhpNamespaceSupportService {
  @Override
  public @NotNull List<String> suggestNamespaces(@NotNull PhpNamespace namespace) {
    return List.of();
  }
}
