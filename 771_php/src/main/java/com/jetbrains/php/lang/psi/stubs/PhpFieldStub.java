/*
 * Stub for a class field combining member, deprecation and language type map data with flags for
 * constant, readonly and a property hooks container.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.Field;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public interface PhpFieldStub extends PhpMemberStub<Field>, PhpDeprecationInfoOwnerStub, PhpLanguageTypeMapOwnerStub {
  boolean isConstant();

  boolean isReadonly();

  String getDefaultValuePresentation();

  boolean hasPropertyHooksContainer();
}
