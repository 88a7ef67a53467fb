/*
 * Stub for a function combining named-stub data, deprecation info and a language type map with a
 * never-null collection of doc exception names and a by-reference return flag.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.Function;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpFunctionStub extends PhpNamedStub<Function>, PhpDeprecationInfoOwnerStub, PhpLanguageTypeMapOwnerStub {
  @NotNull
  Collection<String> getDocExceptions();

  boolean isReturningByReference();
}
