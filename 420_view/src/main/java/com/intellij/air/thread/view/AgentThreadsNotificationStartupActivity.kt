/*
 * Requests the application-level notification service each time a project opens, so the service
 * exists by then; the returned instance is not used.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AgentThreadsNotificationStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    ApplicationManager.getApplication()
      .serviceAsync<AgentThreadsNotificationFrontendService>()
  }
}
