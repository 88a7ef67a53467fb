/*
 * Creates a StringLiteralExpression from raw text within a Project. The result may be null, so
 * every caller must handle the case where no literal is produced; the implementation is fetched
 * through getInstance.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpStringLiteralSupportService {
  @Nullable
  StringLiteralExpression createFromText(@NotNull Project project, @NotNull String text);

  static @NotNull PhpStringLiteralSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpStringLiteralSupportService.class);
  }
}
