/*
 * Turns AgentThreadViewRestoreNotificationService into a plain (Project,
 * AgentThreadViewVirtualFile) function that reports an undelivered initial prompt.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewRestoreNotificationService
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.project.Project

/**
 * Reports that the initial prompt was not delivered through [AgentThreadViewRestoreNotificationService].
 */
private class InitialPromptNotDeliveredReporter(
  private val service: AgentThreadViewRestoreNotificationService,
) : (Project, AgentThreadViewVirtualFile) -> Unit {
  /**
   * Passes both arguments unchanged to the service.
   */
  override fun invoke(project: Project, file: AgentThreadViewVirtualFile) {
    service.reportInitialPromptNotDelivered(project, file)
  }
}
