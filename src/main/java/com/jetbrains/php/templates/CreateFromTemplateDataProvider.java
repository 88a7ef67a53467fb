/*
 * Supplies a template name, a target file path and optional properties for creating a file from a
 * template in a directory.
 */
package com.jetbrains.php.templates;

import com.intellij.psi.PsiDirectory;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CreateFromTemplateDataProvider {
  @NotNull
  String getTemplateName();

  @NotNull
  String getFilePath();

  @Nullable
  Properties getProperties(PsiDirectory containingDirectory);
}
