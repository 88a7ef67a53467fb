/*
 * Extension-point base for providers that build PHP_CodeSniffer configurations. getInstances
 * returns the first registered provider or null if there is none. It logs an error when more than
 * one is found, because only one is used. When settings get default values, the base defaults are
 * applied first. Then the standards and the beautifier path are copied from the local tool
 * configuration.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.NullableFunction;
import com.jetbrains.php.tools.quality.QualityToolConfigurationProvider;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public abstract class PhpCSConfigurationProvider extends QualityToolConfigurationProvider<PhpCSConfiguration> {
  private static final Logger LOG = Logger.getInstance(PhpCSConfigurationProvider.class);
  private static final ExtensionPointName<PhpCSConfigurationProvider> EP_NAME =
    ExtensionPointName.create("com.jetbrains.php.tools.quality.phpcs.phpCSConfigurationProvider");

  @Nullable
  public static PhpCSConfigurationProvider getInstances() {
    final PhpCSConfigurationProvider[] instances = EP_NAME.getExtensions();
    if (instances.length > 1) {
      LOG.error("Several providers for remote code sniffer configuration was found");
    }

    // Extension order decides which provider wins when several are registered.
    return instances.length == 0 ? null : instances[0];
  }

  @Override
  protected void fillSettingsByDefaultValue(@NotNull PhpCSConfiguration settings,
                                            @NotNull PhpCSConfiguration localTool,
                                            @NotNull NullableFunction<String, String> preparePhpPath) {
    // Runs first so the PHPCS-specific values below override the base defaults.
    super.fillSettingsByDefaultValue(settings, localTool, preparePhpPath);

    final String[] standards = localTool.getStandards();
    if (standards.length > 0) {
      settings.setStandards(standards);
    }
    // Strips a trailing ".bat" before preparePhpPath adapts the path. For example,
    // "C:\tools\phpcbf.bat" becomes "C:\tools\phpcbf".
    settings.setPhpCodeBeautifierPath(preparePhpPath.fun(StringUtil.trimEnd(localTool.getPhpCodeBeautifierPath(), ".bat")));
  }
}
