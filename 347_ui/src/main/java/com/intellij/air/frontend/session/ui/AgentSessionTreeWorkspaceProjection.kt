/*
 * Defines how the agent session tree maps workspaces onto its rows. Every method has a default
 * that leaves the snapshot as it is: each id is its own source, roots are the snapshot's projects,
 * nested rows are a project's worktrees, and only WorktreeWorkspace instances count as worktree
 * sessions. EMPTY keeps every default.
 */
package com.intellij.air.frontend.session.ui

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentSessionTreeWorkspaceProjection {
  fun sourceWorkspaceId(workspaceId: SessionWorkspaceId): SessionWorkspaceId = workspaceId

  fun workspaceIdsPresentedBy(sourceWorkspaceId: SessionWorkspaceId): List<SessionWorkspaceId> = listOf(sourceWorkspaceId)

  fun relatedWorkspaceIds(): Set<SessionWorkspaceId> = emptySet()

  /**
   * Ignores sessionWorkspaceId and decides from the workspace type alone, so a null workspace
   * gives false.
   */
  fun isWorktreeSession(workspace: SessionWorkspace?, sessionWorkspaceId: SessionWorkspaceId): Boolean {
    return workspace is WorktreeWorkspace
  }

  fun otherChangesWorkspaceLabel(workspace: SessionWorkspace): String? = null

  /**
   * Looks the source up again by id, giving an empty list once the snapshot no longer holds it.
   */
  fun workspacesPresentedBy(sessionsSnapshot: SessionsSnapshot, sourceWorkspace: SessionWorkspace): List<SessionWorkspace> {
    return listOfNotNull(sessionsSnapshot.getWorkspace(sourceWorkspace.id))
  }

  fun rootWorkspaces(
    sessionsSnapshot: SessionsSnapshot,
    attachedWorkspaceIds: Set<SessionWorkspaceId>,
    flattenProjects: Boolean,
  ): List<SessionWorkspace> = sessionsSnapshot.projects

  fun nestedWorktrees(project: ProjectWorkspace, attachedWorkspaceIds: Set<SessionWorkspaceId>): List<WorktreeWorkspace> = project.worktrees

  fun isPagedRoot(workspace: SessionWorkspace): Boolean = true

  fun projectScope(
    sessionsSnapshot: SessionsSnapshot,
    currentWorkspaceId: SessionWorkspaceId?,
    attachedWorkspaceIds: List<SessionWorkspaceId>,
  ): AgentSessionTreeProjectScopeProjection {
    // With no current workspace the scope is empty even if attached ids exist. Otherwise the
    // current id comes first and duplicates are dropped, e.g. current A with attached [B, A] gives
    // [A, B].
    val workspaceIds = if (currentWorkspaceId == null) {
      emptyList()
    } else {
      (listOf(currentWorkspaceId) + attachedWorkspaceIds).distinct()
    }
    return AgentSessionTreeProjectScopeProjection(
      sourceWorkspaceIds = workspaceIds,
      workspaceIds = workspaceIds,
    )
  }

  companion object {
    @JvmField
    val EMPTY: AgentSessionTreeWorkspaceProjection = object : AgentSessionTreeWorkspaceProjection {}
  }
}
