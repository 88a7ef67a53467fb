/*
 * Provides a tree UI state that keeps nothing: every query reports false, so no project or
 * worktree is collapsed and no folder, session or changes node is expanded. Every setter ignores
 * its arguments and returns false.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * Holds no fields, so one shared instance can serve any number of trees, and setting a value has
 * no effect on later queries.
 */
object EmptySessionTreeUiState : SessionTreeUiState {
  override fun isProjectCollapsed(workspaceId: SessionWorkspaceId): Boolean = false

  override fun setProjectCollapsed(workspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean = false

  override fun isWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId): Boolean = false

  override fun setWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean = false

  override fun isSessionFolderExpanded(workspaceId: SessionWorkspaceId, folderId: SessionFolderId): Boolean = false

  override fun setSessionFolderExpanded(
    workspaceId: SessionWorkspaceId,
    folderId: SessionFolderId,
    expanded: Boolean,
  ): Boolean = false

  override fun isSessionExpanded(sessionId: SessionId): Boolean = false

  override fun setSessionExpanded(sessionId: SessionId, expanded: Boolean): Boolean = false

  override fun isSessionChangesExpanded(sessionId: SessionId): Boolean = false

  override fun setSessionChangesExpanded(sessionId: SessionId, expanded: Boolean): Boolean = false
}
