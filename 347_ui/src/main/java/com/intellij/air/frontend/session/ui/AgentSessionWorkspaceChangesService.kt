/*
 * Streams change updates for a workspace, keyed by a tree path string, through a project-level
 * service. getInstance returns null when the project has no such service.
 */
package com.intellij.air.frontend.session.ui

import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionWorkspaceChangesService {
  fun changes(workspaceTreePath: String): Flow<AgentSessionWorkspaceChanges>

  companion object {
    fun getInstance(project: Project): AgentSessionWorkspaceChangesService? {
      return project.getService(AgentSessionWorkspaceChangesService::class.java)
    }
  }
}
