/*
 * Application service with a single question about stubs, whether a given StubElement has no doc
 * comment; callers get the registered implementation through getInstance.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpPsiSupportService {

  boolean isStubWithoutDocComment(@NotNull StubElement<?> stub);

  static @NotNull PhpPsiSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpPsiSupportService.class);
  }
}
