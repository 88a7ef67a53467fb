/*
 * Maps session workspace ids and directory paths to project directories and open projects, through
 * one service resolved with the platform's service() lookup.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
interface AgentSourceProjectRouting {
  /**
   * Always returns a directory string, whereas findProjectDirectory below may return null. Both
   * take an optional open project that defaults to null when omitted.
   */
  fun resolveProjectDirectory(workspaceId: SessionWorkspaceId, openProject: Project? = null): String

  fun findProjectDirectory(workspaceId: SessionWorkspaceId, openProject: Project? = null): String?

  fun findLaunchProjectDirectory(
    workspaceId: SessionWorkspaceId,
    requestedDirectory: String?,
    hostProject: Project?,
  ): String?

  fun findOpenSourceProject(workspaceId: SessionWorkspaceId): Project?

  fun findOpenSourceProjectForPath(projectDirectory: String): Project?

  fun agentLaunchProjectDirectory(project: Project?): Path?

  companion object {
    // Returns the single registered implementation from the platform's service container.
    fun getInstance(): AgentSourceProjectRouting = service()
  }
}
