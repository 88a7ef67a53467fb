/*
 * Starts cloud session list polling when a project opens by requesting the application service
 * asynchronously. The returned instance is discarded, and later projects get the same
 * already-running service.
 */
package com.intellij.air.acp.cloud

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AirCloudSessionListPollingStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Instantiating the service starts its polling.
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AirCloudSessionListPollingService::class.java)
  }
}
