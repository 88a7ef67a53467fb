/*
 * Maps session tree ids to their session and to the ancestor nodes of a selection; any other id
 * kind yields null or an empty list.
 */
@file:JvmName("SessionTreeIdKt")

package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId

internal fun SessionTreeId.sessionIdOrNull(): SessionId? = when (this) {
  is SessionTreeId.Thread -> sessionId
  is SessionTreeId.WorktreeThread -> sessionId
  else -> null
}

/**
 * Lists ancestor ids in the order project, worktree, thread; a WorktreeThread yields only its
 * Worktree, while a WorktreeSubAgent takes its Project from projectWorkspaceId.
 */
internal fun parentNodesForSelection(
  selectedTreeId: SessionTreeId,
): List<SessionTreeId> = when (selectedTreeId) {
  is SessionTreeId.Thread -> listOf(
    SessionTreeId.Project(selectedTreeId.sessionId.workspaceId),
  )
  is SessionTreeId.SubAgent -> listOf(
    SessionTreeId.Project(
      selectedTreeId.sessionId.workspaceId,
    ),
    SessionTreeId.Thread(selectedTreeId.sessionId),
  )
  is SessionTreeId.WorktreeThread -> listOf(
    SessionTreeId.Worktree(
      selectedTreeId.sessionId.workspaceId,
    ),
  )
  is SessionTreeId.WorktreeSubAgent -> listOf(
    SessionTreeId.Project(selectedTreeId.projectWorkspaceId),
    SessionTreeId.Worktree(selectedTreeId.sessionId.workspaceId),
    SessionTreeId.WorktreeThread(selectedTreeId.sessionId),
  )
  else -> emptyList()
}
