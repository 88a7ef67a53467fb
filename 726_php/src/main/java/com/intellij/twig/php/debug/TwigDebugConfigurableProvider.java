/*
 * Decides whether the Twig debug settings page is offered, and builds it for the project passed in
 * at construction. The page is always available in PhpStorm; in other IDEs it needs the PHP
 * plugin.
 */
package com.intellij.twig.php.debug;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformUtils;

import org.jetbrains.annotations.Nullable;

public class TwigDebugConfigurableProvider extends ConfigurableProvider {

  private final Project myProject;

  public TwigDebugConfigurableProvider(Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public Configurable createConfigurable() {
    return new TwigDebugConfigurable(myProject);
  }

  @Override
  public boolean canCreateConfigurable() {
    if (PlatformUtils.isPhpStorm()) {
      return true;
    }

    // outside PhpStorm the settings are available only with an installed and enabled PHP plugin
    PluginId phpId = PluginId.getId("com.jetbrains.php");
    IdeaPluginDescriptor pluginDescriptor = PluginManagerCore.getPlugin(phpId);
    // All three checks must pass: the plugin is known as installed, its descriptor was found, and
    // it is enabled. A null descriptor yields false rather than an exception.
    return PluginManagerCore.isPluginInstalled(phpId) && pluginDescriptor != null && pluginDescriptor.isEnabled();
  }
}
