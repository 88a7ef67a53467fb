/*
 * Provides a stub index from string keys to Method elements under
 * "php.method.non.void.return.type", exposing through getKey the same static KEY that callers use
 * for lookups.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.Method;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class PhpMethodNonVoidReturnTypeIndex extends StringStubIndexExtension<Method> {
  public static final StubIndexKey<String, Method> KEY = StubIndexKey.createIndexKey("php.method.non.void.return.type");

  @Override
  @ApiStatus.Internal
  public @NotNull StubIndexKey<String, Method> getKey() {
    return KEY;
  }
}
