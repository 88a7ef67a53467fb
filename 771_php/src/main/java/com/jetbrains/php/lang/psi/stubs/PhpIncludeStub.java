/*
 * Stub for an include element, storing the included file name as a plain string.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.jetbrains.php.lang.psi.elements.Include;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public interface PhpIncludeStub extends StubElement<Include> {
  String getFileName();
}
