/*
 * Runs when a project opens and asks the application for the branch-mismatch confirmation service
 * asynchronously. The service is therefore created before its first confirm call; the instance
 * returned is not used.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Eagerly initializes [AgentThreadBranchMismatchConfirmationFrontendService] when a project is opened.
 */
internal class AgentThreadBranchMismatchConfirmationStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Force early service initialization.
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AgentThreadBranchMismatchConfirmationFrontendService::class.java)
  }
}
