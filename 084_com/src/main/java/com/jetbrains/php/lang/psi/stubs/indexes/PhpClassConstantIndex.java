/*
 * Declares the stub index key for class constant Field elements, stored by short name; this class
 * supplies only the key and adds no entries itself.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.Field;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpClassConstantIndex extends StringStubIndexExtension<Field> {
  public static final StubIndexKey<String, Field> KEY = StubIndexKey.createIndexKey("php.classConstant.shortName");

  @ApiStatus.Internal
  @Override
  public @NotNull StubIndexKey<String, Field> getKey() {
    return KEY;
  }
}
