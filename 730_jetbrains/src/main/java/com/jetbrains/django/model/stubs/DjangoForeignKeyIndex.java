/*
 * Declares a string-keyed stub index of Python target expressions under the key
 * "Django.foreignKey", which the platform finds through getKey.
 */
package com.jetbrains.django.model.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.python.psi.PyTargetExpression;

import org.jetbrains.annotations.NotNull;

public class DjangoForeignKeyIndex extends StringStubIndexExtension<PyTargetExpression> {
  public static final StubIndexKey<String, PyTargetExpression> KEY = StubIndexKey.createIndexKey("Django.foreignKey");

  @Override
  public int getVersion() {
    // Raising the added constant changes the reported version, so index data stored under the old
    // version is rebuilt.
    return super.getVersion() + 2;
  }

  @NotNull
  @Override
  public StubIndexKey<String, PyTargetExpression> getKey() {
    return KEY;
  }
}
