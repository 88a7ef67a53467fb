/*
 * Describes a project scope: all projects, a current project still being resolved, or a resolved
 * current project with its related and attached workspaces.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal sealed interface AgentThreadsProjectScope {
  data object AllProjects : AgentThreadsProjectScope
  data object ResolvingCurrentProject : AgentThreadsProjectScope

  data class CurrentProject(
    val workspaceId: SessionWorkspaceId,
    val relatedWorkspaceIds: List<SessionWorkspaceId> = emptyList(),
    val attachedWorkspaceIds: List<SessionWorkspaceId>,
  ) : AgentThreadsProjectScope {
    /**
     * Rebuilt on each read: the own workspace first, then related, then attached ones, keeping
     * only the first occurrence of each. For A with related [B, A] and attached [B, C], this gives
     * [A, B, C].
     */
    val scopedWorkspaceIds: List<SessionWorkspaceId>
      get() = buildList {
        add(workspaceId)
        relatedWorkspaceIds.forEach { relatedWorkspaceId ->
          if (relatedWorkspaceId !in this) {
            add(relatedWorkspaceId)
          }
        }
        attachedWorkspaceIds.forEach { attachedWorkspaceId ->
          if (attachedWorkspaceId !in this) {
            add(attachedWorkspaceId)
          }
        }
      }
  }
}
