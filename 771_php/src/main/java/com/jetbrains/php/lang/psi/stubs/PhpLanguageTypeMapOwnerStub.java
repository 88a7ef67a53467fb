/*
 * Mixin for stubs that may carry a language type map; the getter returns null when absent.
 */
package com.jetbrains.php.lang.psi.stubs;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpLanguageTypeMapOwnerStub {
  @Nullable
  PhpLanguageTypeMap getLanguageTypeMap();
}
