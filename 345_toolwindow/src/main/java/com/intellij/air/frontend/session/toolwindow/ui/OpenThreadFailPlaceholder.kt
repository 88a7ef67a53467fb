/*
 * Switches the resume placeholder of a thread view surface into a failed state when opening a
 * thread does not succeed.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.AgentThreadViewResumePlaceholderService
import com.intellij.openapi.project.Project

internal suspend fun openThreadFailPlaceholder(
  state: AgentThreadsSessionRpcState,
  openedProject: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
) {
  val service: AgentThreadViewResumePlaceholderService = state.resumePlaceholderService
  // Both texts come from fixed bundle keys, so the placeholder shows the same generic wording
  // whatever the cause.
  service.fail(
    openedProject,
    surfaceKey,
    AgentThreadsBundle.message("toolwindow.thread.opening.failed.title"),
    AgentThreadsBundle.message("toolwindow.thread.opening.failed.generic"),
  )
}
