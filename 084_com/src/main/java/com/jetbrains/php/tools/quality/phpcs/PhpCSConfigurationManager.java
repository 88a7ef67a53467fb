/*
 * Project service that gives PHP_CodeSniffer settings from two stores. One is a project-level
 * component in php.xml, the other an application-level component. Both nested components use the
 * state name "PhpCodeSniffer" and share the base manager's behaviour. This class keeps both in the
 * fields its superclass defines.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.tools.quality.QualityToolConfigurationManager;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpCSConfigurationManager extends QualityToolConfigurationManager<PhpCSConfiguration> {
  /**
   * Default for each new configuration's message limit per file.
   */
  @ApiStatus.Internal
  public static final int DEFAULT_MAX_MESSAGES_PER_FILE = 50;
  /**
   * Sentinel standard name that getStandards adds and setStandards removes.
   */
  @ApiStatus.Internal
  public static final String CUSTOM_CODING_STANDARD = "Custom";

  public static PhpCSConfigurationManager getInstance(@NotNull Project project) {
    return project.getService(PhpCSConfigurationManager.class);
  }

  /**
   * Project-level settings stored in the project's php.xml.
   */
  @State(name = "PhpCodeSniffer", storages = @Storage("php.xml"))
  static class PhpCSProjectConfigurationManager extends PhpCSConfigurationBaseManager {
  }

  /**
   * Application-level settings that are not roamed. The old php.xml is marked deprecated, so it is
   * only read, and new state goes to php-tools.xml.
   */
  @State(name = "PhpCodeSniffer", storages = {
    @Storage(value = "php.xml", roamingType = RoamingType.DISABLED, deprecated = true),
    @Storage(value = "php-tools.xml", roamingType = RoamingType.DISABLED)
  })
  static class PhpCSAppConfigurationManager extends PhpCSConfigurationBaseManager {
  }

  @ApiStatus.Internal
  public PhpCSConfigurationManager(@Nullable Project project) {
    super(project);
    // With a null project, only the application-level manager is set.
    if (project != null) {
      myProjectManager = project.getService(PhpCSProjectConfigurationManager.class);
    }
    myApplicationManager = ApplicationManager.getApplication().getService(PhpCSAppConfigurationManager.class);
  }
}
