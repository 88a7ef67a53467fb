/*
 * Extension point through which plugins supply custom format function descriptions for a given
 * project, registered under the id in EP_NAME.
 */
package com.jetbrains.php.config;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public interface PhpCustomFormatFunctionsProvider {

  @ApiStatus.Internal
  ExtensionPointName<PhpCustomFormatFunctionsProvider> EP_NAME =
    ExtensionPointName.create("com.jetbrains.php.config.customFormatFunctionsProvider");

  /**
   * Called with the project concerned; must return a non-null collection, which may be empty.
   */
  @NotNull Collection<PhpCustomFormatFunction> getCustomFormatFunctions(Project project);

}
