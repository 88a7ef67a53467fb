package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewRestoreNotificationService
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.project.Project

/**
 * Reports a failure to apply Plan Mode for the initial prompt through [AgentThreadViewRestoreNotificationService].
 */
private class InitialPromptPlanModeFailureReporter(
  private val service: AgentThreadViewRestoreNotificationService,
) : (Project, AgentThreadViewVirtualFile) -> Unit {
  /**
   * Lets the reporter be passed wherever a (Project, AgentThreadViewVirtualFile) -> Unit callback
   * is expected; it only forwards to the service.
   */
  override fun invoke(project: Project, file: AgentThreadViewVirtualFile) = service.reportInitialPromptPlanModeFailure(project, file)
}
