package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Service for rename PhpNamedElement.
 *
 * @see PhpElementRenameService#getInstance()
 */
@ApiStatus.Internal
public interface PhpElementRenameService {

  /**
   * Returns the element that ends up in the tree. It can be a replacement for the argument, so
   * continue with the result.
   */
  @NotNull
  PsiElement rename(@NotNull PsiElement element, @NotNull String newName);

  /**
   * Takes the same non-null arguments as rename and likewise returns the element to keep using.
   */
  @NotNull
  PsiElement setName(@NotNull PsiElement element, @NotNull String newName);

  /**
   * Retrieves the PhpElementRenameService.
   *
   * @return The instance of the PhpElementRenameService service.
   */
  static @NotNull PhpElementRenameService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpElementRenameService.class);
  }
}
