/*
 * Declares suspend operations, scoped by project, to select a session thread, activate agent
 * sessions or open a thread; the first two return a Boolean.
 */
package com.intellij.air.frontend.worktree.navigation

import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.platform.project.ProjectId

internal interface AirWorktreeSessionNavigationUiService {
  suspend fun selectThread(projectId: ProjectId, coordinate: AirWorktreeSessionCoordinate): Boolean

  suspend fun activateAgentSessions(projectId: ProjectId): Boolean

  suspend fun openThread(projectId: ProjectId, coordinate: AirWorktreeSessionCoordinate)
}
