/*
 * Supplies a SessionTreeUiState that remembers nothing. Every query returns false, so projects,
 * worktrees, custom and contributed groups and session changes read as not collapsed, while
 * worktree groups, session folders and sessions read as not expanded. Every setter also returns
 * false and stores nothing, so a later query still answers false whatever was set before.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.ui.AgentSessionGroupProviderId
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * As a singleton object it is one shared instance, and with no fields it has nothing to share or
 * reset.
 */
internal object EmptySessionTreeUiState : SessionTreeUiState {
  override fun isProjectCollapsed(workspaceId: SessionWorkspaceId): Boolean = false

  override fun setProjectCollapsed(workspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean = false

  override fun isWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId): Boolean = false

  /**
   * Ignores both arguments, and this block body returns the same constant as the expression-bodied
   * setters.
   */
  override fun setWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean {
    return false
  }

  override fun isWorktreeGroupExpanded(projectWorkspaceId: SessionWorkspaceId): Boolean = false

  override fun setWorktreeGroupExpanded(projectWorkspaceId: SessionWorkspaceId, expanded: Boolean): Boolean = false

  override fun isSessionFolderExpanded(workspaceId: SessionWorkspaceId, folderId: com.intellij.air.shared.session.SessionFolderId): Boolean = false

  override fun setSessionFolderExpanded(
    workspaceId: SessionWorkspaceId,
    folderId: com.intellij.air.shared.session.SessionFolderId,
    expanded: Boolean,
  ): Boolean {
    return false
  }

  override fun isCustomSessionGroupCollapsed(
    workspaceId: SessionWorkspaceId,
    providerId: AgentSessionGroupProviderId,
  ): Boolean = false

  override fun setCustomSessionGroupCollapsed(
    workspaceId: SessionWorkspaceId,
    providerId: AgentSessionGroupProviderId,
    collapsed: Boolean,
  ): Boolean = false

  override fun isContributedListGroupCollapsed(groupId: SessionTreeId.ContributedListGroup): Boolean = false

  override fun setContributedListGroupCollapsed(
    groupId: SessionTreeId.ContributedListGroup,
    collapsed: Boolean,
  ): Boolean {
    return false
  }

  override fun isSessionChangesCollapsed(rowId: SessionRowId): Boolean = false

  override fun setSessionChangesCollapsed(rowId: SessionRowId, collapsed: Boolean): Boolean = false

  /**
   * A session row therefore reads as not expanded, even though isSessionChangesCollapsed reports
   * its changes as not collapsed.
   */
  override fun isSessionExpanded(rowId: SessionRowId): Boolean = false

  override fun setSessionExpanded(rowId: SessionRowId, expanded: Boolean): Boolean = false
}
