/*
 * Stub for a variable, taking its name and type data wholly from the named-typed stub.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.Variable;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public interface PhpVariableStub extends PhpNamedTypedStub<Variable> {
}
