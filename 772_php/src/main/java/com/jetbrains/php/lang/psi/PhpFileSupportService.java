package com.jetbrains.php.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PhpFileSupportService interface is a service that provides information about file presentations.
 *
 * @see PhpFileSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpFileSupportService {

  /**
   * May return null, so callers need their own presentation for the file.
   */
  @Nullable
  ItemPresentation getFilePresentation(@NotNull PhpFile file);

  /**
   * Retrieves the PhpFileSupportService.
   *
   * @return The instance of the PhpFileSupportService service.
   */
  static @NotNull PhpFileSupportService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpFileSupportService.class);
  }
}
