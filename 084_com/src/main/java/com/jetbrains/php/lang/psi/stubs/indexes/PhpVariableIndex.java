/*
 * Stub index keyed by strings that lists Variable elements under the key "php.variable.shortName";
 * the key values are produced by stub-building code.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.Variable;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpVariableIndex extends StringStubIndexExtension<Variable> {
  public static final StubIndexKey<String, Variable> KEY = StubIndexKey.createIndexKey("php.variable.shortName");

  @ApiStatus.Internal
  public @NotNull StubIndexKey<String, Variable> getKey() {
    return KEY;
  }
}
