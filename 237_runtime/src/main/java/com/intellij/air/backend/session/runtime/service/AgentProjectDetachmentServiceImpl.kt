/*
 * Detaches a workspace's source project from agent host projects and, when needed, from the
 * recent-projects list, then reports which of the two happened. The scope picks either the host
 * project alone or every open project plus the host. Each live project's attached-project service
 * is asked to detach the path, and the recent list is tried only for the all-projects scope or
 * when no live project detached it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentProjectDetachmentService
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.DetachProjectScope
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

class AgentProjectDetachmentServiceImpl(
  private val projectManager: ProjectManager,
  private val recentProjects: RecentProjectsManager,
) : AgentProjectDetachmentService {
  @Suppress("unused")
  constructor() : this(projectManager = ProjectManager.getInstance(), recentProjects = RecentProjectsManager.getInstance())

  override fun detach(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    scope: DetachProjectScope,
  ): DetachProjectOutcome {
    val sourceProjectPath = workspaceId.toLegacySourceProjectPath()
    val hostProjects = when (scope) {
      DetachProjectScope.CURRENT_PROJECT -> listOf(hostProject)
      // The host is appended and duplicates dropped so it is visited once even when it is not
      // among the open projects.
      DetachProjectScope.ALL_PROJECTS -> (projectManager.openProjects.asList() + hostProject).distinct()
    }
    val detachedFromLiveProject = hostProjects.fold(false) { detached, project ->
      if (project.isDisposed) {
        detached
      }
      else {
        val attachedProjectService = project.getService(AgentAttachedProjectService::class.java)
                                     ?: throw serviceNotFoundError(project, AgentAttachedProjectService::class.java)
        // The detach call sits before || so it runs for every project, even after an earlier one
        // already succeeded.
        attachedProjectService.detach(sourceProjectPath) || detached
      }
    }
    // Example: current-project scope with a successful live detach skips the recent list, while
    // all-projects scope always tries it.
    val removedFromRecentProjects = (scope == DetachProjectScope.ALL_PROJECTS || !detachedFromLiveProject) &&
      removeRecentProject(sourceProjectPath = sourceProjectPath, recentProjects = recentProjects)
    return when {
      detachedFromLiveProject -> DetachProjectOutcome.DETACHED_ATTACHMENT
      removedFromRecentProjects -> DetachProjectOutcome.REMOVED_RECENT
      else -> DetachProjectOutcome.NOT_FOUND
    }
  }
}
