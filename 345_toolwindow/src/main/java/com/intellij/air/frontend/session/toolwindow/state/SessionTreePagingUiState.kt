/*
 * Defines the paging UI state as a map from view mode to SessionTreePaging, exposed as a
 * StateFlow. It also declares operations that grow or reset the visible counts, each returning a
 * Boolean. Instances come from the SessionTreeUiStateStore service.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow

internal interface SessionTreePagingUiState {
  val paging: StateFlow<Map<AgentThreadViewMode, SessionTreePaging>>

  /**
   * A mode with no map entry reads as DEFAULT without adding an entry.
   */
  fun paging(mode: AgentThreadViewMode): SessionTreePaging = paging.value[mode] ?: SessionTreePaging.DEFAULT

  fun showMoreProjects(mode: AgentThreadViewMode): Boolean

  fun showMoreSessions(
    mode: AgentThreadViewMode,
    workspaceId: SessionWorkspaceId,
    pageSize: Int,
  ): Boolean

  fun showMoreFlattenedSessions(
    mode: AgentThreadViewMode,
    pageSize: Int,
  ): Boolean

  fun ensureVisibleClosedProjectCount(
    mode: AgentThreadViewMode,
    visibleCount: Int,
  ): Boolean

  fun ensureVisibleSessionCount(
    mode: AgentThreadViewMode,
    workspaceId: SessionWorkspaceId,
    visibleCount: Int,
  ): Boolean

  fun ensureFlattenedVisibleSessionCount(
    mode: AgentThreadViewMode,
    visibleCount: Int,
  ): Boolean

  fun resetVisibleSessionCounts(): Boolean

  companion object {
    fun getInstance(): SessionTreePagingUiState {
      // service<T>() returns the application-level service instance.
      // markLoadedMigrationForPersistence is called on every lookup before the store is returned.
      val store = service<SessionTreeUiStateStore>()
      store.markLoadedMigrationForPersistence()
      return store
    }
  }
}
