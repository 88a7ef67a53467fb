/*
 * Base stub for named PHP elements, exposing short flag bits, an optional deprecated-since version
 * and an internal marker.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.NamedStub;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpNamedStub<T extends PhpNamedElement> extends NamedStub<T> {
  short getFlags();

  @Nullable
  String getDeprecatedSinceVersion();

  boolean isInternal();

  /**
   * Returns the empty type unless a subinterface, such as the named-typed stub, overrides it to
   * report the stored type.
   */
  @NotNull
  default PhpType getDeclaredType() {
    return PhpType.EMPTY;
  }
}
