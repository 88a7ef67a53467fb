/*
 * Stub for typed PHP elements whose type getter must return a non-null type; named-typed stubs
 * reuse that value as their declared type.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpTypedStub<T extends PhpTypedElement> extends StubElement<T> {
  @NonNls
  @NotNull
  PhpType getType();
}
