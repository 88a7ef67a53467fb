/*
 * At project startup, outside unit-test mode, moves the project's settings from old configs into
 * current ones via the web server manager, on the IO dispatcher.
 */
package com.jetbrains.plugins.webDeployment.config

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TransferSettingsActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (ApplicationManager.getApplication().isUnitTestMode) {
      return
    }

    // The cast throws ClassCastException if getInstance returns anything other than
    // WebServerManagerImpl.
    withContext(Dispatchers.IO) {
      (WebServerManagerImpl.getInstance() as WebServerManagerImpl).transferToConfigsFromOldConfigs(project)
    }
  }
}
