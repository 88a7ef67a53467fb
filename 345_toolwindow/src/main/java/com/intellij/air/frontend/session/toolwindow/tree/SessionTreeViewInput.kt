/*
 * Carries everything a session tree view is built from: paging, page size, grouping, which
 * projections to show, current-project scope, workspace ids, attached projects and the tree's UI
 * state.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.frontend.session.toolwindow.state.EmptySessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePaging
import com.intellij.air.frontend.session.toolwindow.state.SessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.ui.AgentAttachedProject
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * The include flags default to membership in projections and are evaluated once, at construction,
 * so the default set {ACTIVE} gives includeActiveSessions true and includeDoneSessions false;
 * passing a flag explicitly overrides that derivation.
 */
data class SessionTreeViewInput(
  val paging: SessionTreePaging,
  val sessionPageSize: Int? = 5,
  val groupBy: SessionGroupBy = SessionGroupBy.NONE,
  val projections: Set<SessionProviderProjection> = setOf(SessionProviderProjection.ACTIVE),
  val includeActiveSessions: Boolean = projections.contains(SessionProviderProjection.ACTIVE),
  val includeDoneSessions: Boolean = projections.contains(SessionProviderProjection.ARCHIVED),
  val currentProjectScopeActive: Boolean = false,
  val currentWorkspaceId: SessionWorkspaceId? = null,
  val workspaceProjectionIds: List<SessionWorkspaceId> = emptyList(),
  val attachedProjects: Map<SessionWorkspaceId, AgentAttachedProject> = emptyMap(),
  val treeUiState: SessionTreeUiState = EmptySessionTreeUiState,
)
