/*
 * Stub for a constant, exposing named-stub data plus case sensitivity, namespace name and a
 * textual presentation of its value.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.Constant;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public interface PhpConstantStub extends PhpNamedStub<Constant> {
  boolean isCaseSensitive();

  String getNamespaceName();

  String getValuePresentation();
}
