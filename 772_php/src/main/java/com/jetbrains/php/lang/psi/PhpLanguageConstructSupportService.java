package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.psi.elements.PhpLanguageConstruct;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Service for resolving and inferring types of language construct references.
 *
 * @see PhpLanguageConstructSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpLanguageConstructSupportService {
  /**
   * Resolves global reference
   *
   * @param reference reference to resolve
   * @return resolution result
   */
  @NotNull
  Collection<? extends PhpNamedElement> resolveGlobal(@NotNull PhpLanguageConstruct reference);

  /**
   * Retrieves the PhpLanguageConstructSupportService.
   *
   * @return The instance of the PhpLanguageConstructSupportService service.
   */
  static @NotNull PhpLanguageConstructSupportService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpLanguageConstructSupportService.class);
  }
}
