/*
 * Turns project entries and their worktrees into prompt routing candidates and gives each one a
 * role: CURRENT, SCRATCH, ATTACHED or GLOBAL. Attached projects are first keyed by source
 * workspace id into AttachedRole values. Candidate builders and the preferred-worktree search then
 * look up those roles. toRoutingCandidates drops repeated workspace ids and moves the preferred
 * candidate to the front. Small helpers expose the current-project-only setting and the attached
 * project list, both as a one-time snapshot and as flows.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.backend.session.runtime.model.WorktreeEntry
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.agentThreadsCurrentProjectOnlyValue
import com.intellij.air.shared.core.AttachedProjectKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidateKind
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidateRole
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A scratch project falls back to its own path when projectDirectory is null or normalizes to
 * blank, and it carries a localized label. An external project has no label and no fallback
 * directory.
 */
private fun AgentAttachedProjectService.AttachedProject.toAttachedRole(): AttachedRole =
  when (kind) {
    AttachedProjectKind.SCRATCH -> AttachedRole(
      AgentPromptProjectPathCandidateRole.SCRATCH,
      AgentThreadsBundle.message("toolwindow.project.scratch"),
      projectDirectory?.normalizedDirectoryOrNull() ?: path.normalizedDirectoryOrNull(),
    )
    AttachedProjectKind.EXTERNAL -> AttachedRole(
      AgentPromptProjectPathCandidateRole.ATTACHED,
      null,
      projectDirectory?.normalizedDirectoryOrNull(),
    )
  }

/**
 * Projects whose path does not normalize to an openable workspace id are dropped. If two projects
 * yield the same id, toMap keeps the later one.
 */
private fun List<AgentAttachedProjectService.AttachedProject>.attachedRolesByWorkspaceId(): Map<SessionWorkspaceId, AttachedRole> =
  mapNotNull { project ->
    val workspaceId = project.path.toSourceWorkspaceIdOrNull() ?: return@mapNotNull null
    workspaceId to project.toAttachedRole()
  }.toMap()

// Only project groups that contain the current workspace or are attached are searched for the preferred worktree.
private fun List<ProjectEntry>.preferredScopedWorktreeCandidate(
  preferredWorkspaceId: SessionWorkspaceId?,
  currentWorkspaceId: SessionWorkspaceId?,
  attachedRoles: Map<SessionWorkspaceId, AttachedRole>,
): AgentPromptProjectPathCandidate? {
  // With no preferred id there is nothing to search for, so the result is null.
  val workspaceId = preferredWorkspaceId ?: return null
  for (project in this) {
    // A group counts as current when the project itself or any of its worktrees is the current
    // workspace.
    val isCurrentProjectGroup = project.workspaceId == currentWorkspaceId ||
      project.worktreeEntries.any { it.workspaceId == currentWorkspaceId }
    if (!isCurrentProjectGroup && !attachedRoles.containsKey(project.workspaceId)) continue
    val worktree = project.worktreeEntries.firstOrNull { it.workspaceId == workspaceId } ?: continue
    val role = if (isCurrentProjectGroup) {
      AgentPromptProjectPathCandidateRole.CURRENT
    }
    else {
      AgentPromptProjectPathCandidateRole.ATTACHED
    }
    // The role worked out here replaces the one set by candidateRole. In the current group the
    // candidate is marked available even when the worktree itself is not.
    return worktree.toRoutingCandidate(
      parentWorkspaceId = project.workspaceId,
      currentWorkspaceId = currentWorkspaceId,
      attachedRoles = attachedRoles,
    )?.copy(
      role = role,
      available = isCurrentProjectGroup || worktree.isAvailable,
    )
  }
  // This is reached when no eligible group holds a worktree with the preferred id.
  return null
}

private fun List<ProjectEntry>.toRoutingCandidates(
  currentWorkspaceId: SessionWorkspaceId?,
  attachedRoles: Map<SessionWorkspaceId, AttachedRole>,
  preferredWorkspaceId: SessionWorkspaceId? = currentWorkspaceId,
): List<AgentPromptProjectPathCandidate> {
  // Each project comes before its worktrees, and distinctBy keeps the first occurrence. So a
  // project entry wins over a later worktree with the same workspace id.
  val candidates = flatMap { project ->
    listOfNotNull(project.toRoutingCandidate(currentWorkspaceId, attachedRoles)) +
      project.worktreeEntries.mapNotNull { worktree ->
        worktree.toRoutingCandidate(
          parentWorkspaceId = project.workspaceId,
          currentWorkspaceId = currentWorkspaceId,
          attachedRoles = attachedRoles,
        )
      }
  }.distinctBy { it.workspaceId }
  // With no preference the candidates keep their grouped order.
  if (preferredWorkspaceId == null) return candidates
  // If the preferred id is not among the candidates, the order is left unchanged.
  val preferred = candidates.firstOrNull { it.workspaceId == preferredWorkspaceId } ?: return candidates
  // For example, candidates A, B, C with preferred C become C, A, B.
  return listOf(preferred) + candidates.filterNot { it.workspaceId == preferredWorkspaceId }
}

/**
 * path is set only when the workspace id text differs from the display name, so equal values are
 * not shown twice.
 */
private fun ProjectEntry.toRoutingCandidate(
  currentWorkspaceId: SessionWorkspaceId?,
  attachedRoles: Map<SessionWorkspaceId, AttachedRole>,
): AgentPromptProjectPathCandidate =
  AgentPromptProjectPathCandidate(
    workspaceId = workspaceId,
    projectDirectory = launchProjectDirectory(workspaceId, projectDirectory),
    label = name,
    kind = AgentPromptProjectPathCandidateKind.PROJECT,
    role = candidateRole(workspaceId, currentWorkspaceId, attachedRoles),
    branch = branch,
    available = isAvailable,
    path = workspaceId.value.takeIf { it != name },
  )

/**
 * groupKey ties the worktree candidate to its parent project's workspace id.
 */
private fun WorktreeEntry.toRoutingCandidate(
  parentWorkspaceId: SessionWorkspaceId,
  currentWorkspaceId: SessionWorkspaceId?,
  attachedRoles: Map<SessionWorkspaceId, AttachedRole>,
): AgentPromptProjectPathCandidate =
  AgentPromptProjectPathCandidate(
    workspaceId = workspaceId,
    projectDirectory = launchProjectDirectory(workspaceId, projectDirectory),
    label = name,
    kind = AgentPromptProjectPathCandidateKind.WORKTREE,
    role = candidateRole(workspaceId, currentWorkspaceId, attachedRoles),
    branch = branch,
    available = isAvailable,
    path = workspaceId.value.takeIf { it != name },
    groupKey = parentWorkspaceId,
  )

private fun candidateRole(
  workspaceId: SessionWorkspaceId,
  currentWorkspaceId: SessionWorkspaceId?,
  attachedRoles: Map<SessionWorkspaceId, AttachedRole>,
): AgentPromptProjectPathCandidateRole =
  when {
    // Current takes priority over an attached role. Ids that are neither current nor attached
    // become GLOBAL.
    workspaceId == currentWorkspaceId -> AgentPromptProjectPathCandidateRole.CURRENT
    else -> attachedRoles[workspaceId]?.role ?: AgentPromptProjectPathCandidateRole.GLOBAL
  }

/**
 * The result is null when the path cannot be normalized to an openable source project, or when no
 * workspace id can be derived from it.
 */
private fun String.toSourceWorkspaceIdOrNull(): SessionWorkspaceId? =
  normalizeOpenableSourceProjectPath(this)
    ?.let(::sessionWorkspaceIdFromBackendPathOrNull)

/**
 * The explicit directory is used first, then the resolved agent directory, and finally the raw
 * workspace id value.
 */
private fun launchProjectDirectory(workspaceId: SessionWorkspaceId, projectDirectory: String?): String =
  projectDirectory?.normalizedDirectoryOrNull()
  ?: resolveAgentProjectDirectory(workspaceId.value)
  ?: workspaceId.value

/**
 * A path that normalizes to blank counts as absent, which lets callers fall through to their
 * fallbacks.
 */
private fun String.normalizedDirectoryOrNull(): String? =
  normalizeAirPath().takeIf { it.isNotBlank() }

/**
 * distinctUntilChanged makes the flow emit only when the flag itself changes, not on every
 * settings update.
 */
private fun currentProjectOnlyFlow(): Flow<Boolean> =
  service<AgentSettings>().stateFlow
    .map(::agentThreadsCurrentProjectOnlyValue)
    .distinctUntilChanged()

/**
 * Returns a one-time snapshot, while attachedProjectsFlow gives the stream of updates.
 */
private fun attachedProjects(project: Project): List<AgentAttachedProjectService.AttachedProject> =
  project.service<AgentAttachedProjectService>().attachedProjects()

private fun attachedProjectsFlow(project: Project): Flow<List<AgentAttachedProjectService.AttachedProject>> =
  project.service<AgentAttachedProjectService>().attachedProjectUpdates
