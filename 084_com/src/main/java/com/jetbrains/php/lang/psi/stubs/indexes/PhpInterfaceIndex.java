/*
 * Declares a string-keyed stub index of PhpClass elements under the "php.interface.shortName" key,
 * exposed through getKey.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpInterfaceIndex extends StringStubIndexExtension<PhpClass> {
  /**
   * Registration and lookups share this one key instance; a different string id would name a
   * separate index.
   */
  public static final @NotNull StubIndexKey<String, PhpClass> KEY = StubIndexKey.createIndexKey("php.interface.shortName");

  @ApiStatus.Internal
  @Override
  public @NotNull StubIndexKey<String, PhpClass> getKey() {
    return KEY;
  }
}
