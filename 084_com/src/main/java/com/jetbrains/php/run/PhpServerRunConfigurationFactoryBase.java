/*
 * Run configuration factory whose display name and id are fixed once by the subclass through the
 * constructor. It offers itself in PhpStorm, and in other IDEs only when the project already has
 * at least one PHP server configured.
 */
package com.jetbrains.php.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformUtils;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public abstract class PhpServerRunConfigurationFactoryBase extends ConfigurationFactory {
  @Nls private final String myName;
  private final @NotNull String myId;

  protected PhpServerRunConfigurationFactoryBase(@NotNull @Nls String name, @NotNull ConfigurationType type, @NonNls @NotNull String id) {
    super(type);
    myName = name;
    myId = id;
  }

  @Override
  public @NotNull @Nls String getName() {
    return myName;
  }

  @Override
  public @NotNull String getId() {
    return myId;
  }

  @Override
  public boolean isApplicable(@NotNull Project project) {
    // Outside PhpStorm, a project with an empty server list does not get this factory; adding a
    // server makes it applicable.
    return PlatformUtils.isPhpStorm() || !PhpProjectConfigurationFacade.getInstance(project).getServers().isEmpty();
  }
}
