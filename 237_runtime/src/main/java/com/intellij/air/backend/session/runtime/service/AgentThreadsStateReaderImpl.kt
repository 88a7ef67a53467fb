/*
 * Reads agent thread state for callers by looking up the AgentThreadsStateStore service on each
 * call, then either delegating to it or reading a fresh snapshot. Session directories are tied to
 * open projects in two steps: first as a project path directly, then through the project path that
 * owns a worktree. Turn-in-progress checks reuse that resolution over the snapshot's in-progress
 * session paths.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.runtime.model.turnInProgressPaths
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.session.state.AgentSessionStateEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import kotlinx.coroutines.flow.Flow

class AgentThreadsStateReaderImpl : AgentThreadsStateReader {
  override fun openOrLoadedWorkspacePaths(): List<String> {
    return service<AgentThreadsStateStore>().snapshot().openOrLoadedWorkspacePaths()
  }

  override fun findOwningProjectPath(worktreePath: String): String? {
    return service<AgentThreadsStateStore>().findOwningProjectPath(worktreePath)
  }

  /**
   * Returns null when neither the directory itself nor its owning project path is an open project.
   */
  override fun findSessionSourceProject(sessionDirectory: String): Project? {
    return findOpenSourceProject(sessionDirectory)
      ?: findOwningProjectPath(sessionDirectory)?.let(::findOpenSourceProject)
  }

  override fun projectWorkspaces(): List<AgentProjectWorkspaces> {
    return service<AgentThreadsStateStore>().snapshot().projects.map { project ->
      AgentProjectWorkspaces(
        project = AgentStoredWorkspace(project.workspaceId, project.projectDirectory),
        worktrees = project.worktrees.map { worktree ->
          AgentStoredWorkspace(worktree.workspaceId, worktree.projectDirectory)
        },
      )
    }
  }

  override fun stateEvents(): Flow<AgentSessionStateEvent> = service<AgentThreadsStateStore>().stateEvents()

  override fun isTurnInProgress(project: Project): Boolean {
    val store = service<AgentThreadsStateStore>()
    // False when no turn is in progress; stops at the first session whose project matches.
    return store.snapshot().turnInProgressPaths().any { sessionDirectory -> findSessionSourceProject(sessionDirectory) == project }
  }
}
