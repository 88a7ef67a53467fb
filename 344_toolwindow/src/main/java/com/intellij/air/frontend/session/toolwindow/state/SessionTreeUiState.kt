/*
 * Defines how the session tree remembers which of its nodes are collapsed or expanded. Each kind
 * of node has a query and a setter that takes the new value and returns a Boolean. Nodes are
 * addressed by workspace, session folder, group provider, contributed group or row id. getInstance
 * returns the application-wide SessionTreeUiStateStore service, which implements this interface,
 * after calling markLoadedMigrationForPersistence on it.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.ui.AgentSessionGroupProviderId
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service

interface SessionTreeUiState {
  fun isProjectCollapsed(workspaceId: SessionWorkspaceId): Boolean

  fun setProjectCollapsed(workspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean

  fun isWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId): Boolean

  fun setWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean

  /**
   * Projects, worktrees, custom groups, contributed groups and session changes are phrased as
   * collapsed, while worktree groups, folders and sessions are phrased as expanded, so
   * implementations must keep each method's polarity.
   */
  fun isWorktreeGroupExpanded(projectWorkspaceId: SessionWorkspaceId): Boolean

  fun setWorktreeGroupExpanded(projectWorkspaceId: SessionWorkspaceId, expanded: Boolean): Boolean

  fun isSessionFolderExpanded(workspaceId: SessionWorkspaceId, folderId: com.intellij.air.shared.session.SessionFolderId): Boolean

  fun setSessionFolderExpanded(
    workspaceId: SessionWorkspaceId,
    folderId: com.intellij.air.shared.session.SessionFolderId,
    expanded: Boolean,
  ): Boolean

  fun isCustomSessionGroupCollapsed(
    workspaceId: SessionWorkspaceId,
    providerId: AgentSessionGroupProviderId,
  ): Boolean

  fun setCustomSessionGroupCollapsed(
    workspaceId: SessionWorkspaceId,
    providerId: AgentSessionGroupProviderId,
    collapsed: Boolean,
  ): Boolean

  fun isContributedListGroupCollapsed(groupId: SessionTreeId.ContributedListGroup): Boolean

  fun setContributedListGroupCollapsed(
    groupId: SessionTreeId.ContributedListGroup,
    collapsed: Boolean,
  ): Boolean

  fun isSessionChangesCollapsed(rowId: SessionRowId): Boolean

  fun setSessionChangesCollapsed(rowId: SessionRowId, collapsed: Boolean): Boolean

  fun isSessionExpanded(rowId: SessionRowId): Boolean

  fun setSessionExpanded(rowId: SessionRowId, expanded: Boolean): Boolean

  companion object {
    /**
     * Every lookup through getInstance runs markLoadedMigrationForPersistence before the store is
     * returned, so callers cannot obtain the store this way without it.
     */
    fun getInstance(): SessionTreeUiState {
      val store = ApplicationManager.getApplication().service<SessionTreeUiStateStore>()
      store.markLoadedMigrationForPersistence()
      return store
    }
  }
}
