package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PhpFilePathSupportService interface is a service that provides information about file paths in PHP source code.
 * It allows obtaining references, calculating dynamic paths, and resolving included or required files.
 *
 * @see PhpFilePathSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpFilePathSupportService {

  /**
   * Returns an array of references for the given element.
   * @param tar target element
   * @param phpExpression PHP expression
   * @return an array of references
   */
  PsiReference @NotNull [] getReferences(@NotNull PsiElement tar, @Nullable PhpPsiElement phpExpression);

  /**
   * Calculates the dynamic path of the given element.
   * @param element the element for which to calculate the dynamic path
   * @return the dynamic path, or null if it cannot be determined
   */
  @Nullable
  String evaluate(@Nullable PsiElement element);

  /**
   * Returns the static representation of the given PHP element.
   * @param candidate the candidate element to be statically represented
   * @return the static representation of the element or null if it's not statically representable
   */
  @Nullable
  PhpPsiElement getStaticElement(@Nullable PhpPsiElement candidate);

  /**
   * Returns the single dynamic path of the given element.
   * @param candidate the candidate element from which to calculate the single dynamic path
   * @return the single dynamic path, or null if it cannot be determined
   */
  @Nullable
  String getSingleDynamicPath(@Nullable PhpPsiElement candidate);

  /**
   * Returns the included file of the given file and element.
   * @param file the file for which to retrieve the included file
   * @param element the element for which to retrieve the included file
   * @return the included file, or null if it cannot be determined
   */
  @Nullable
  PsiFile getIncludedFile(@NotNull PsiFile file, @Nullable PhpPsiElement element);


  /**
   * Retrieves the PhpFilePathSupportService.
   *
   * @return The instance of the PhpFilePathSupportService service.
   */
  static @NotNull PhpFilePathSupportService getInstance() {
    // Most lookups here accept null input and may return null when a path or file cannot be worked
    // out, so every result needs a null check. The lookup is application-wide.
    return ApplicationManager.getApplication().getService(PhpFilePathSupportService.class);
  }
}
