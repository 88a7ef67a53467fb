/*
 * Stub index keyed by strings that lists PhpUse elements under the key "php.use.referenceName";
 * the keys themselves are computed by stub-building code.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.PhpUse;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpUseReferenceNameIndex extends StringStubIndexExtension<PhpUse> {

  public static final StubIndexKey<String, PhpUse> KEY = StubIndexKey.createIndexKey("php.use.referenceName");

  @ApiStatus.Internal
  public @NotNull StubIndexKey<String, PhpUse> getKey() {
    return KEY;
  }
}
