/*
 * Stub for a use import, giving a non-null fully qualified name and an alias name that may be
 * null.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.PhpUse;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpUseStub extends PhpNamedTypedStub<PhpUse> {
  @NotNull
  String getFQN();

  @Nullable
  String getAliasName();
}
