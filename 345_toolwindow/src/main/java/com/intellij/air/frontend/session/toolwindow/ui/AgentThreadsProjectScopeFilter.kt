/*
 * Narrows agent session data to the current project's workspaces when the current-project-only
 * setting is on. agentThreadsProjectScope picks the scope from that setting, the project's session
 * workspace id and the ids of attached projects. The snapshot and activity-summary filters then
 * keep only matching workspaces. Snapshot filtering maps each id to a project or one of its
 * worktrees, then merges hits on the same project in the order ids first reach it.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.sessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.ui.AgentSessionTreeProjectScopeProjection
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.project.Project

internal fun Project.agentThreadsProjectScope(): AgentThreadsProjectScope {
  val settings = service<AgentSettings>()
  if (!settings.agentThreadsCurrentProjectOnly) return AgentThreadsProjectScope.AllProjects
  val workspaceId = sessionWorkspaceIdOrNull()
  return when {
    workspaceId != null -> AgentThreadsProjectScope.CurrentProject(
      workspaceId = workspaceId,
      attachedWorkspaceIds = attachedSessionWorkspaceIds(),
    )
    // Without a workspace id, a project that has a base path and is not the sessions window gets
    // the resolving scope instead of all projects.
    !isAgentSessionsWindowSync() && basePath != null -> AgentThreadsProjectScope.ResolvingCurrentProject
    else -> AgentThreadsProjectScope.AllProjects
  }
}

private fun Project.attachedSessionWorkspaceIds(): List<SessionWorkspaceId> {
  // Reads attached projects only if the model service already exists, so this call never creates
  // it; otherwise there are no attached ids.
  val modelService = serviceIfCreated<AgentThreadsToolWindowModelRpcFrontendService>() ?: return emptyList()
  return modelService.attachedProjects(this).value.map { project -> project.workspaceId }
}

internal fun SessionsSnapshot.filterToProjectScope(scope: AgentThreadsProjectScope.CurrentProject): SessionsSnapshot {
  return filterToWorkspaceIds(scope.scopedWorkspaceIds)
}

fun SessionsSnapshot.filterToCurrentProjectSessions(scopeProjection: AgentSessionTreeProjectScopeProjection): SessionsSnapshot {
  // An empty id list leaves the snapshot unfiltered rather than empty.
  if (scopeProjection.workspaceIds.isEmpty()) return this
  return filterToWorkspaceIds(scopeProjection.workspaceIds)
}

private fun SessionsSnapshot.filterToWorkspaceIds(workspaceIds: List<SessionWorkspaceId>): SessionsSnapshot {
  val selectedProjects = linkedMapOf<SessionWorkspaceId, ProjectWorkspace>()
  workspaceIds.forEach { workspaceId ->
    val matchingProject = projects.firstNotNullOfOrNull { project -> project.filterToWorkspace(workspaceId) } ?: return@forEach
    // Merges repeat hits on one project: the first non-empty session list wins and worktrees are
    // deduplicated by id, so ids [worktree W of P, P] give P with P's own sessions and worktrees
    // [W].
    selectedProjects[matchingProject.id] = selectedProjects[matchingProject.id]?.let { previous ->
      previous.copy(
        sessions = previous.sessions.ifEmpty { matchingProject.sessions },
        worktrees = (previous.worktrees + matchingProject.worktrees).distinctBy { worktree -> worktree.id },
      )
    } ?: matchingProject
  }
  return copy(projects = selectedProjects.values.toList())
}

internal fun AgentThreadsActivitySummary.filterToProjectScope(scope: AgentThreadsProjectScope): AgentThreadsActivitySummary {
  // All-projects and resolving scopes pass the summary through unchanged.
  if (scope !is AgentThreadsProjectScope.CurrentProject) return this
  val scopedWorkspaceIds = scope.scopedWorkspaceIds.toSet()
  return AgentThreadsActivitySummary(
    attentionRows = attentionRows.filter { row -> row.workspaceId in scopedWorkspaceIds },
    runningRows = runningRows.filter { row -> row.workspaceId in scopedWorkspaceIds },
    doneRows = doneRows.filter { row -> row.workspaceId in scopedWorkspaceIds },
  )
}

private fun ProjectWorkspace.filterToWorkspace(workspaceId: SessionWorkspaceId): ProjectWorkspace? {
  // A project-level match keeps the project's sessions but drops its worktrees, while a worktree
  // match keeps only that worktree and no project sessions.
  if (id == workspaceId) return copy(worktrees = emptyList())
  val matchingWorktree = worktrees.firstOrNull { worktree -> worktree.id == workspaceId } ?: return null
  return copy(sessions = emptyList(), worktrees = listOf(matchingWorktree))
}
