/*
 * Stub for a namespace, holding its parent namespace name as a StringRef.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.util.io.StringRef;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public interface PhpNamespaceStub extends PhpNamedStub<PhpNamespace> {
  StringRef getParentNamespaceName();
}
