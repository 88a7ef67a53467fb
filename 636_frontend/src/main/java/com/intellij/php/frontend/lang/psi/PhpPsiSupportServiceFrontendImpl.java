/*
 * Implements PhpPsiSupportService by answering false for every stub, whatever its kind or content.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.psi.stubs.StubElement;
import com.jetbrains.php.lang.psi.PhpPsiSupportService;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpPsiSupportServiceFrontendImpl implements PhpPsiSupportService {
  @Override
  public boolean isStubWithoutDocComment(@NotNull StubElement<?> stub) {
    // The stub argument is never read.
    return false;
  }
}
