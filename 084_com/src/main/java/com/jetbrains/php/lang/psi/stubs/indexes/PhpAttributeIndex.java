/*
 * Declares a string-keyed stub index over PhpAttribute elements, registered under the key
 * "php.attribute.fqn".
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpAttributeIndex extends StringStubIndexExtension<PhpAttribute> {
  public static final StubIndexKey<String, PhpAttribute> KEY = StubIndexKey.createIndexKey("php.attribute.fqn");

  @ApiStatus.Internal
  public @NotNull StubIndexKey<String, PhpAttribute> getKey() {
    return KEY;
  }
}
