/*
 * Stub index of PhpNamespace elements with string keys, registered as "php.namespace.shortName",
 * whose keys are matched without regard to letter case.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.io.CaseInsensitiveEnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpNamespaceIndex extends StringStubIndexExtension<PhpNamespace> {
  public static final StubIndexKey<String, PhpNamespace> KEY = StubIndexKey.createIndexKey("php.namespace.shortName");

  @Override
  @ApiStatus.Internal
  public @NotNull StubIndexKey<String, PhpNamespace> getKey() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public int getVersion() {
    // Raising the version forces stored entries to be rebuilt, which is needed if key handling
    // changes.
    return 3;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    // The case-insensitive descriptor makes a lookup match keys that differ only in case; each
    // call builds a new descriptor instance.
    return new CaseInsensitiveEnumeratorStringDescriptor();
  }

}
