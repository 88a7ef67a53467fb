/*
 * Stub index that maps a short name string to the PHP enum case elements registered under KEY.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpEnumCaseIndex extends StringStubIndexExtension<PhpEnumCase> {
  public static final StubIndexKey<String, PhpEnumCase> KEY = StubIndexKey.createIndexKey("php.enum.case.shortName");

  @ApiStatus.Internal
  @Override
  public @NotNull StubIndexKey<String, PhpEnumCase> getKey() {
    return KEY;
  }
}
