/*
 * Joins the named and typed stub contracts so that the declared type is the stored type from
 * getType instead of the empty default, giving elements with both contracts one consistent type.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpNamedTypedStub<T extends PhpNamedElement> extends PhpNamedStub<T>, PhpTypedStub<T> {
  @Override
  @NotNull
  default PhpType getDeclaredType() {
    return getType();
  }
}
