/*
 * Frontend attribute support service that reads no attribute arguments from the syntax tree.
 */
package com.intellij.php.frontend.lang.psi;

import com.jetbrains.php.lang.psi.PhpAttributeSupportService;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpAttributeSupportServiceFrontendImpl implements PhpAttributeSupportService {
  @Override
  public @NotNull List<PhpAttribute.PhpAttributeArgument> getArgumentsFromPSI(@NotNull PhpAttribute attribute) {
    // An immutable empty list is returned for every attribute, so callers see no arguments instead
    // of null.
    return List.of();
  }
}
