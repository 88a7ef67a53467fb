/*
 * Declares a string-keyed stub index over Constant elements, registered under
 * "php.constant.case.sensitive.shortName".
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.Constant;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpCaseSensitiveConstantIndex extends StringStubIndexExtension<Constant> {
  public static final StubIndexKey<String, Constant> KEY = StubIndexKey.createIndexKey("php.constant.case.sensitive.shortName");

  @ApiStatus.Internal
  public @NotNull StubIndexKey<String, Constant> getKey() {
    return KEY;
  }
}
