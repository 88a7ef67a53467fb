/*
 * When a project opens, this requests the application-level presentation state service
 * asynchronously, so its init begins the subscription without blocking startup.
 */
package com.intellij.air.frontend.core

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AgentThreadPresentationStateStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AgentThreadPresentationStateService::class.java)
  }
}
