/*
 * Declares a string-keyed stub index of Function elements named "php.function.void.return.type".
 * getKey only hands out the shared KEY that queries against this index use.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class PhpFunctionVoidReturnTypeIndex extends StringStubIndexExtension<Function> {

  public static final StubIndexKey<String, Function> KEY = StubIndexKey.createIndexKey("php.function.void.return.type");


  @ApiStatus.Internal
  @Override
  public @NotNull StubIndexKey<String, Function> getKey() {
    return KEY;
  }
}
