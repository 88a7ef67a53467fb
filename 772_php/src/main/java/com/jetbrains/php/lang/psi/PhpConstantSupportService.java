package com.jetbrains.php.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.psi.elements.Constant;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service for obtaining ItemPresentation for PHP class constants.
 *
 * @see PhpConstantSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpConstantSupportService {

  /**
   * May return null, so callers need their own presentation for the constant.
   */
  @Nullable
  ItemPresentation getPresentation(@NotNull Constant constant);

  /**
   * Retrieves the PhpConstantSupportService.
   *
   * @return The instance of the PhpConstantSupportService service.
   */
  static @NotNull PhpConstantSupportService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpConstantSupportService.class);
  }
}
