/*
 * Refuses every PHP rename: both methods throw IncorrectOperationException before touching the
 * element, so no PSI change happens and no value is ever returned.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.psi.PhpElementRenameService;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpElementRenameServiceFrontendImpl implements PhpElementRenameService {

  @Override
  public @NotNull PsiElement rename(@NotNull PsiElement element, @NotNull String name) {
    throw new IncorrectOperationException("Renaming PHP elements is not supported on the frontend");
  }

  /**
   * Fails exactly like rename, so neither method can stand in for the other.
   */
  @Override
  public @NotNull PsiElement setName(@NotNull PsiElement element, @NotNull String name) {
    throw new IncorrectOperationException("Renaming PHP elements is not supported on the frontend");
  }
}
