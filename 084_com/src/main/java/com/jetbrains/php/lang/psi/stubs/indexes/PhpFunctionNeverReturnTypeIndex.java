/*
 * Declares a string-keyed stub index of Function elements under the key
 * "php.function.never.return.type". Its only behaviour is getKey, which returns that shared static
 * key.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class PhpFunctionNeverReturnTypeIndex extends StringStubIndexExtension<Function> {
  public static final StubIndexKey<String, Function> KEY = StubIndexKey.createIndexKey("php.function.never.return.type");

  @Override
  public @ApiStatus.Internal @NotNull StubIndexKey<String, Function> getKey() {
    return KEY;
  }
}
