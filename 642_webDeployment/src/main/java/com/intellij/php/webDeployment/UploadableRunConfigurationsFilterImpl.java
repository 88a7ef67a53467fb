/*
 * Enables upload-before-run only for PHP remote-debug and PHP web-application run configurations.
 */
package com.intellij.php.webDeployment;

import com.intellij.execution.configurations.RunConfiguration;
import com.jetbrains.php.run.remoteDebug.PhpRemoteDebugRunConfiguration;
import com.jetbrains.php.run.webApp.PhpWebAppRunConfiguration;
import com.jetbrains.plugins.webDeployment.UploadableRunConfigurationsFilter;

public final class UploadableRunConfigurationsFilterImpl implements UploadableRunConfigurationsFilter {

  @Override
  public boolean isUploadBeforeRunEnabled(final RunConfiguration configuration) {
    // Other configuration types, and a null argument, fail both instanceof checks and give false.
    return configuration instanceof PhpRemoteDebugRunConfiguration ||
           configuration instanceof PhpWebAppRunConfiguration;
  }
}
