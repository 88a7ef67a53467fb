/*
 * Builds a PhpScope for a PhpScopeHolder through its one factory method, which never returns null;
 * the application-registered implementation is reached through getInstance.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.codeInsight.PhpScopeHolder;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpScopeSupportService {

  @NotNull
  PhpScope createScope(@NotNull PhpScopeHolder scopeHolder);

  static @NotNull PhpScopeSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpScopeSupportService.class);
  }
}
