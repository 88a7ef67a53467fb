/*
 * Mixin for stubs that carry deprecation information; the getter may return null, so callers must
 * check before use.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.PhpDeprecationAttributeOwner;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpDeprecationInfoOwnerStub {
  @Nullable
  PhpDeprecationAttributeOwner.PhpDeprecationInfo getDeprecationInfo();
}
