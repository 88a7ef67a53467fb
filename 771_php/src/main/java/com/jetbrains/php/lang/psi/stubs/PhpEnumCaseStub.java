/*
 * Stub for an enum case, typed through the named-typed stub, whose default value descriptor may be
 * null.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.PhpEnumCase;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpEnumCaseStub extends PhpNamedTypedStub<PhpEnumCase> {
  @Nullable
  PhpEnumCase.PhpDefaultValueDescriptor getDefaultValueDescriptor();
}
