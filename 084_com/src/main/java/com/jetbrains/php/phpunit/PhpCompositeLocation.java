/*
 * A test location that navigates to one PSI element, optionally tied to a named data set, while
 * carrying a second, separate element that is used to detect the test.
 */
package com.jetbrains.php.phpunit;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpCompositeLocation extends PhpPsiLocationWithDataSet<PsiElement> {
  @NotNull
  private final PsiElement myTestDetectionElement;

  public PhpCompositeLocation(@NotNull Project project,
                              @NotNull PsiElement navigationElement,
                              @Nullable String dataSetName,
                              @NotNull PsiElement testDetectionElement) {
    super(project, navigationElement, dataSetName);
    myTestDetectionElement = testDetectionElement;
  }

  @NotNull
  public PsiElement getTestDetectionElement() {
    return myTestDetectionElement;
  }
}
