/*
 * Starts the application-level agents page policy telemetry service whenever a project opens,
 * except in unit-test mode, fetching the service asynchronously.
 */
package com.intellij.air.frontend.agents

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AgentsPagePolicyTelemetryStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (ApplicationManager.getApplication().isUnitTestMode) return

    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AgentsPagePolicyTelemetry::class.java)
      .start()
  }
}
