/*
 * Defines the contract for remembering how the session tree is folded, keyed by workspace, folder
 * or session identifiers. Callers read with the is-methods and record changes with the
 * set-methods; getInstance returns the shared application service.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.components.service

interface SessionTreeUiState {
  /**
   * Projects and worktrees record collapse, while session folders, sessions and their changes
   * record expansion.
   */
  fun isProjectCollapsed(workspaceId: SessionWorkspaceId): Boolean

  fun setProjectCollapsed(workspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean

  fun isWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId): Boolean

  fun setWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean

  fun isSessionFolderExpanded(workspaceId: SessionWorkspaceId, folderId: SessionFolderId): Boolean

  fun setSessionFolderExpanded(workspaceId: SessionWorkspaceId, folderId: SessionFolderId, expanded: Boolean): Boolean

  fun isSessionExpanded(sessionId: SessionId): Boolean

  fun setSessionExpanded(sessionId: SessionId, expanded: Boolean): Boolean

  fun isSessionChangesExpanded(sessionId: SessionId): Boolean

  fun setSessionChangesExpanded(sessionId: SessionId, expanded: Boolean): Boolean

  companion object {
    /**
     * The store's migration is flagged for persistence on every lookup, not only the first.
     */
    fun getInstance(): SessionTreeUiState = service<SessionTreeUiStateStore>().also { it.markLoadedMigrationForPersistence() }
  }
}
