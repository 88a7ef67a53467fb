/*
 * Gives read access to agent thread state, as snapshot queries over workspaces and projects plus a
 * Flow of state events for changes. All of it is reached through one service.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.state.AgentSessionStateEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentThreadsStateReader {
  fun openOrLoadedWorkspacePaths(): List<String>

  /**
   * Yields null when no owning project path is known for the given worktree path.
   */
  fun findOwningProjectPath(worktreePath: String): String?

  fun findSessionSourceProject(sessionDirectory: String): Project?

  fun projectWorkspaces(): List<AgentProjectWorkspaces>

  fun stateEvents(): Flow<AgentSessionStateEvent>

  fun isTurnInProgress(project: Project): Boolean

  companion object {
    fun getInstance(): AgentThreadsStateReader = service()
  }
}
