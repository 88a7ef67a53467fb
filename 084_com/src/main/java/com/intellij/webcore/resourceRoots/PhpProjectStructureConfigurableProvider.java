/*
 * Supplies the project-level settings page for directory configuration, titled from the PHP
 * message bundle and linked to a help topic id. The page is module-aware: for each module it
 * builds a WebIdeProjectStructureWithSourceConfigurable, which handles source, test-source and
 * exclusion editing.
 */
package com.intellij.webcore.resourceRoots;

import com.intellij.application.options.ModuleAwareProjectConfigurable;
import com.intellij.openapi.extensions.InternalIgnoreDependencyViolation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.PhpBundle;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalIgnoreDependencyViolation
@ApiStatus.Internal
public class PhpProjectStructureConfigurableProvider extends ConfigurableProvider {
  private final @NotNull Project myProject;

  public PhpProjectStructureConfigurableProvider(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @Nullable Configurable createConfigurable() {
    return new ModuleAwareProjectConfigurable(myProject,
                                              PhpBundle.message(
                                                "configurable.PhpProjectStructureConfigurableProvider.display.name"),
                                              "reference.webide.settings.project.settings.directories") {

      // ModuleAwareProjectConfigurable calls this per module, and each call returns a new
      // configurable bound to that module.
      @Override
      protected @NotNull Configurable createModuleConfigurable(Module module) {
        return new WebIdeProjectStructureWithSourceConfigurable(module);
      }
    };
  }
}
