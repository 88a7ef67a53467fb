package com.jetbrains.php.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service for obtaining ItemPresentation for PhpNamedElement.
 *
 * @see PhpElementPresentationService#getInstance()
 */
@ApiStatus.Internal
public interface PhpElementPresentationService {

  /**
   * May return null, so callers need their own presentation for the element.
   */
  @Nullable
  ItemPresentation getPresentation(@NotNull PhpNamedElement element);

  /**
   * Retrieves the PhpElementPresentationService.
   *
   * @return The instance of the PhpElementPresentationService service.
   */
  static @NotNull PhpElementPresentationService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpElementPresentationService.class);
  }
}
