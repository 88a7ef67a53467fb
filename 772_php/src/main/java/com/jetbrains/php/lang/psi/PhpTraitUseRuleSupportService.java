/*
 * Supplies a fallback PhpScope for methods through one non-null factory method, with the
 * implementation looked up as an application service by getInstance.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.codeInsight.PhpScope;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpTraitUseRuleSupportService {
  @NotNull
  PhpScope createFallbackMethodScope();

  static @NotNull PhpTraitUseRuleSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpTraitUseRuleSupportService.class);
  }
}
