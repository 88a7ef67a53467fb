/*
 * Base for PHP configuration factories: it keeps a fixed string id given at construction and
 * decides per project whether the factory can be offered.
 */
package com.jetbrains.php.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformUtils;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhpRunConfigurationFactoryBase extends ConfigurationFactory {
  @NotNull
  private final String myId;

  @ApiStatus.Internal
  protected PhpRunConfigurationFactoryBase(final ConfigurationType type, @NotNull @NonNls String id) {
    super(type);
    myId = id;
  }

  @ApiStatus.Internal
  @NotNull
  public String getId() {
    return myId;
  }

  /**
   * Outside PhpStorm only a non-null interpreter name is required; the name is not checked against
   * the configured interpreters.
   */
  @ApiStatus.Internal
  public boolean isApplicable(@NotNull Project project) {
    // Can be used only in PhpStorm or if interpreter is configured in the project
    return PlatformUtils.isPhpStorm() || PhpProjectConfigurationFacade.getInstance(project).getProjectConfiguration().getInterpreterName() != null;
  }
}
