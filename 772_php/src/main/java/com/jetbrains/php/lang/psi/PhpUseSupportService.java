/*
 * Finds the PSI element that serves as the scope for a PhpUse operator and may return null; the
 * implementation is obtained from the application through getInstance.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUse;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpUseSupportService {
  @Nullable
  PhpPsiElement findScopeForUseOperator(@NotNull PhpUse phpUse);

  static @NotNull PhpUseSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpUseSupportService.class);
  }
}
