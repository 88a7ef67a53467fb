/*
 * Asks the remote operation runner to open or focus the agent sessions window, passing the
 * caller's entry point.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AGENT_SESSIONS_WINDOW_OPEN
import com.intellij.air.shared.session.toolwindow.AgentSessionsWindowOpenRequest
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull

internal suspend fun AgentThreadsRemoteOperationRunner.openOrFocusAgentSessionsWindow(
  project: Project?,
  entryPoint: AgentEntryPoint,
) {
  // The project id is null when no project is given or it has no id.
  run(
    AGENT_SESSIONS_WINDOW_OPEN,
    AgentSessionsWindowOpenRequest(
      projectId = project?.projectIdOrNull(),
      entryPoint = entryPoint,
    ),
  )
}
