/*
 * Edits and builds PhpTypeDeclaration elements: update applies a PhpType to a declaration,
 * updateDocTag and addTypeReference change the given declaration, and createWithText makes a
 * declaration from text.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpTypeDeclarationSupportService {

  void update(@NotNull PhpTypeDeclaration typeDeclaration, @NotNull PhpType type);

  void updateDocTag(@NotNull PhpTypeDeclaration typeDeclaration);

  void addTypeReference(@NotNull PhpTypeDeclaration typeDeclaration, @NotNull String typeStr);

  /**
   * Takes an existing PhpTypeDeclaration as its first argument and a text string; the result may
   * be null, so callers must check it.
   */
  @Nullable
  PhpTypeDeclaration createWithText(@NotNull PhpTypeDeclaration project, @NotNull String s);

  static @NotNull PhpTypeDeclarationSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpTypeDeclarationSupportService.class);
  }
}
