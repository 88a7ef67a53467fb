package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service interface for the PHP type inference functionality.
 */
@ApiStatus.Internal
public interface PhpTypeInferenceService {

  /**
   * Infers the type of a PSI element.
   */
  @NotNull
  PhpType getType(@Nullable PsiElement element);

  /**
   * Gets the type of a closure function.
   */
  @NotNull
  PhpType getClosureFunctionType(@NotNull Function closure);

  /**
   * This is an application-level service, fetched from the application container on every call
   * rather than held here.
   */
  static @NotNull PhpTypeInferenceService getInstance() {
    return ApplicationManager.getApplication().getService(PhpTypeInferenceService.class);
  }
}
