/*
 * Forwards tool window requests to the backend session services: thread and catalog refreshes,
 * lazy loading of workspaces, token-keyed visibility, cost-hydration and rendered-row state, and
 * undo/redo. No service is stored; each one is fetched from its provider lambda on every call.
 * Calls that set state take a caller token, and each has a matching release call that takes the
 * same token.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.runtime.service.AgentThreadCostHydrationRequestService
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.session.runtime.service.AgentThreadRenderedRowsService
import com.intellij.air.backend.session.runtime.service.AgentThreadsToolWindowVisibilityService
import com.intellij.air.backend.session.runtime.service.AgentThreadsUndoService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.Flow

private val LOG = logger<AgentThreadsToolWindowRpc>()

/**
 * The providers are not called during construction, so the services are first needed only when a
 * method runs.
 */
class AgentThreadsToolWindowRpc(
  private val refreshService: () -> AgentThreadRefreshService,
  private val visibilityService: () -> AgentThreadsToolWindowVisibilityService,
  private val costHydrationRequestService: () -> AgentThreadCostHydrationRequestService,
  private val renderedRowsService: () -> AgentThreadRenderedRowsService,
  private val undoService: () -> AgentThreadsUndoService,
) {
  // Each call fetches the undo service again and returns its flow unchanged, so the label and redo
  // label flows are never cached here.
  fun undoLabel(): Flow<String?> = undoService().labelFlow
  fun redoLabel(): Flow<String?> = undoService().redoLabelFlow

  fun refreshThreads() {
    LOG.info("Agent sessions refresh requested: reason=toolwindow_model_refresh_threads")
    refreshService().refresh()
  }

  fun ensureInitialRefresh() {
    // The log line is written only when the service returns true, so repeated calls that return
    // false leave no log entry.
    if (refreshService().ensureInitialRefresh()) {
      LOG.info("Agent sessions refresh requested: reason=toolwindow_model_initial_refresh")
    }
  }

  fun refreshWorkspaceCatalog() {
    LOG.info("Agent sessions catalog refresh requested: reason=toolwindow_shown")
    refreshService().refreshCatalogAndLoadNewlyOpened()
  }

  fun refreshThreadsBypassingSessionDiscoveryCache() {
    LOG.info("Agent sessions refresh requested: reason=toolwindow_model_refresh_bypass_cache")
    refreshService().refreshBypassingSessionDiscoveryCache()
  }

  fun loadProjectThreadsOnDemand(workspaceId: SessionWorkspaceId) {
    refreshService().loadProjectThreadsOnDemand(workspaceId)
  }

  // The list is passed through unchanged, so the service receives the caller's order and any
  // duplicate IDs.
  fun loadWorkspacesInOrder(workspaceIds: List<SessionWorkspaceId>) {
    refreshService().loadWorkspacesInOrder(workspaceIds)
  }

  fun loadWorktreeThreadsOnDemand(projectWorkspaceId: SessionWorkspaceId, worktreeWorkspaceId: SessionWorkspaceId) {
    refreshService().loadWorktreeThreadsOnDemand(projectWorkspaceId, worktreeWorkspaceId)
  }

  fun setToolWindowVisible(token: String, visible: Boolean) {
    visibilityService().setVisible(token, visible)
  }

  fun releaseToolWindowVisibility(token: String) {
    visibilityService().release(token)
  }

  fun setThreadCostHydrationRequested(token: String, requested: Boolean) {
    costHydrationRequestService().setRequested(token, requested)
  }

  fun releaseThreadCostHydrationRequest(token: String) {
    costHydrationRequestService().release(token)
  }

  fun updateRenderedThreadRows(
    token: String,
    mode: AgentThreadViewMode,
    threadRefs: Set<AgentThreadsToolWindowThreadRefDto>,
  ) {
    // Each ref becomes a changed-files key, and the keys are collected into a set, so two refs
    // with the same key count once. An empty input sends an empty set.
    renderedRowsService().updateRenderedThreads(token, mode, threadRefs.map { it.toChangedFilesKey() }.toSet())
  }

  fun releaseRenderedThreadRows(token: String) {
    renderedRowsService().release(token)
  }

  // Undo and redo return the service's Boolean result unchanged.
  fun undoLast(): Boolean = undoService().undoLast()
  fun redoLast(): Boolean = undoService().redoLast()
}
