/*
 * Registers the PHP remote debug configuration type with the platform: its id, localized display
 * name and description, icon, help topic and a single factory. The factory's template is a
 * PhpRemoteDebugRunConfiguration with an empty name. DumbAware lets the type be used while indexes
 * are being built. getInstance returns the instance registered with the platform instead of
 * creating a new one.
 */
package com.jetbrains.php.run.remoteDebug;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.run.PhpServerRunConfigurationFactoryBase;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PhpRemoteDebugRunConfigurationType implements ConfigurationType, DumbAware {

  /**
   * The display name comes from the bundle, while the third argument is a fixed string that stays
   * the same whatever the UI language.
   */
  private final ConfigurationFactory myFactory = new PhpServerRunConfigurationFactoryBase(PhpBundle.message("php.remote.debug.name"),
                                                                                          this, "PHP Remote Debug") {
    @Override
    public @NotNull RunConfiguration createTemplateConfiguration(@NotNull Project project) {
      // Template from which the platform derives new configurations of this type.
      return new PhpRemoteDebugRunConfiguration(project, this, "");
    }
  };

  public static PhpRemoteDebugRunConfigurationType getInstance() {
    return ConfigurationTypeUtil.findConfigurationType(PhpRemoteDebugRunConfigurationType.class);
  }

  @Override
  @ApiStatus.Internal
  public @NotNull String getId() {
    // Saved run configurations refer to their type by this id.
    return "PhpRemoteDebugRunConfigurationType";
  }

  @Override
  @ApiStatus.Internal
  public @NotNull String getDisplayName() {
    return getDisplayNameText();
  }

  @Override
  @ApiStatus.Internal
  public String getConfigurationTypeDescription() {
    return getDescription();
  }

  @Override
  @ApiStatus.Internal
  public Icon getIcon() {
    return PhpIcons.PHP_REMOTE_DEBUG;
  }

  @Override
  @ApiStatus.Internal
  public ConfigurationFactory[] getConfigurationFactories() {
    // Each call returns a new array holding the single factory.
    return new ConfigurationFactory[]{myFactory};
  }

  @Override
  @ApiStatus.Internal
  public String getHelpTopic() {
    return "reference.dialogs.rundebug.PhpRemoteDebugRunConfigurationType";
  }

  private static @Nls String getDisplayNameText() {
    return PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.configuration.display.name");
  }

  private static @Nls String getDescription() {
    return PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.configuration.description");
  }
}
