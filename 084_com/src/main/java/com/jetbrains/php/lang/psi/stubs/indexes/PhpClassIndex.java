/*
 * Declares the stub index key under which PhpClass elements are stored by short name; this class
 * supplies only the key and adds no entries itself.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpClassIndex extends StringStubIndexExtension<PhpClass> {
  public static final StubIndexKey<String, PhpClass> KEY = StubIndexKey.createIndexKey("php.class.shortName");

  @ApiStatus.Internal
  @Override
  public @NotNull StubIndexKey<String, PhpClass> getKey() {
    return KEY;
  }
}
