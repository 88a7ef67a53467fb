/*
 * Runs when a project opens and requests the application-level governance publisher service
 * asynchronously, so that its constructor starts publishing; the service instance itself is not
 * used.
 */
package com.intellij.air.frontend.llm.impl.governance

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AirAiGovernancePublisherStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Loading the service starts publishing governance state.
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AirAiGovernancePublisherService::class.java)
  }
}
