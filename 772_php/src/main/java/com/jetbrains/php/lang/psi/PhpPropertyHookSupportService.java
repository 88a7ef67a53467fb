package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Provides access to the PHP-specific logic for {@link PhpPropertyHook} operations.
 *
 * <p><strong>This is an experimental API and is not subject to API compatibility requirements.</strong></p>
 */
@ApiStatus.Internal
public interface PhpPropertyHookSupportService {
  /**
   * Returns computed {@link PhpType} for {@param hook}.
   *
   * @param hook {@link PhpPropertyHook} to compute type for
   * @return computed {@link PhpType}
   */
  @NotNull
  PhpType getType(@NotNull PhpPropertyHook hook);

  /**
   * Looked up in the application container on every call rather than kept in a static field. A
   * running application and a registered implementation are required, because callers treat the
   * result as non-null.
   */
  static @NotNull PhpPropertyHookSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpPropertyHookSupportService.class);
  }
}
