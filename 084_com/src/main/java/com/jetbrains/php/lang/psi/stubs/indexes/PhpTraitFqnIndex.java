/*
 * Registers a string-keyed stub index of `PhpClass` elements under the id "php.trait.fqn".
 * `getKey` hands the platform the same static `KEY` that callers use for lookups.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpTraitFqnIndex extends StringStubIndexExtension<PhpClass> {
  /**
   * Being static, this is the single key instance shared by `getKey` and by every query.
   */
  public static final StubIndexKey<String,PhpClass> KEY = StubIndexKey.createIndexKey("php.trait.fqn");

  @Override
  @ApiStatus.Internal
  public @NotNull StubIndexKey<String, PhpClass> getKey() {
    return KEY;
  }
}
