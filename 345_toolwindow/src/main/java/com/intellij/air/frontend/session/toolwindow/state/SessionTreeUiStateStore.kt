/*
 * Keeps the session tool window's tree UI state at application level and stores it in the cache
 * file: collapsed projects and worktrees, expanded session folders, expanded sessions and their
 * change lists, and paging counts for each view mode. Each setter builds a new value from the
 * current state. If that value equals what is already stored, the setter returns false and emits
 * nothing; otherwise it applies the value through updateStateAndEmit and returns true. The paging
 * flow is derived from the same state flow, so paging updates reach observers the same way. A
 * loaded state whose schema version is not 4 is replaced with an empty one and flagged, and
 * markLoadedMigrationForPersistence later pushes that replacement through one state update.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@State(name = "AgentThreadsToolWindowTreeUiState", storages = [Storage(StoragePathMacros.CACHE_FILE)])
class SessionTreeUiStateStore :
  ObservablePersistentStateComponent<SessionTreeUiStateStore.SessionTreeUiStateState>(SessionTreeUiStateStore.SessionTreeUiStateState(schemaVersion = 4)),
  SessionTreeUiState,
  SessionTreePagingUiState {
  /**
   * Set by normalizeLoadedState when it discards a stored state, and cleared by
   * markLoadedMigrationForPersistence; compareAndSet there lets only one caller act on each
   * setting of the flag.
   */
  private val loadedStateNeedsRewrite = AtomicBoolean()
  /**
   * Observers of this flow see paging changes because every paging update goes through
   * updateStateAndEmit.
   */
  override val paging: StateFlow<Map<AgentThreadViewMode, SessionTreePaging>> = stateFlow.mapState { it.pagingByMode }

  /**
   * Adds 3 to the current closed-project count, for example 3 becomes 6. Any limit or no-op check
   * happens in ensureVisibleClosedProjectCount.
   */
  override fun showMoreProjects(mode: AgentThreadViewMode): Boolean  {
    val paging = paging(mode)
    return ensureVisibleClosedProjectCount(
      mode = mode,
      visibleCount = paging.visibleClosedProjectCount + 3,
    )
  }

  override fun showMoreSessions(
    mode: AgentThreadViewMode,
    workspaceId: SessionWorkspaceId,
    pageSize: Int,
  ): Boolean  {
    val paging = paging(mode)
    return ensureVisibleSessionCount(
      mode = mode,
      workspaceId = workspaceId,
      visibleCount = maxOf(paging.visibleSessionCounts[workspaceId] ?: 0, pageSize) + pageSize,
    )
  }

  override fun showMoreFlattenedSessions(mode: AgentThreadViewMode, pageSize: Int): Boolean = ensureFlattenedVisibleSessionCount(
      mode = mode,
      visibleCount = maxOf(paging(mode).flattenedVisibleSessionCount, pageSize) + pageSize,
    )

  override fun ensureFlattenedVisibleSessionCount(
    mode: AgentThreadViewMode,
    visibleCount: Int,
  ): Boolean {
    // Counts are never set below 5, and this method only raises the count. A request at or below
    // the stored value returns false and leaves the state untouched.
    val normalizedCount = visibleCount.coerceAtLeast(5)
    if (normalizedCount <= paging(mode).flattenedVisibleSessionCount) {
      return false
    }

    updatePaging(mode) { current ->
      current.copy(flattenedVisibleSessionCount = normalizedCount)
    }
    return true
  }

  override fun ensureVisibleClosedProjectCount(
    mode: AgentThreadViewMode,
    visibleCount: Int,
  ): Boolean {
    // Same raise-only rule as the flattened count, with a floor of 3.
    val normalizedCount = visibleCount.coerceAtLeast(3)
    if (normalizedCount <= paging(mode).visibleClosedProjectCount) {
      return false
    }

    updatePaging(mode) { current ->
      current.copy(visibleClosedProjectCount = normalizedCount)
    }
    return true
  }

  override fun ensureVisibleSessionCount(
    mode: AgentThreadViewMode,
    workspaceId: SessionWorkspaceId,
    visibleCount: Int,
  ): Boolean {
    // A workspace with no entry counts as 5, so requests of 5 or fewer for it do nothing and add
    // no map entry.
    val currentVisible = paging(mode).visibleSessionCounts[workspaceId] ?: 5
    if (visibleCount <= currentVisible) {
      return false
    }

    val normalizedCount = visibleCount.coerceAtLeast(5)
    updatePaging(mode) { current ->
      current.copy(
        visibleSessionCounts = current.visibleSessionCounts.withVisibleSessionCount(
          workspaceId = workspaceId,
          count = normalizedCount,
        ),
      )
    }
    return true
  }

  override fun resetVisibleSessionCounts(): Boolean {
    // For every mode, clears the per-workspace session counts and sets the flattened count back to
    // 5, while keeping visibleClosedProjectCount. The result goes through withoutDefaults before
    // it is compared with the stored map.
    val reset = state.pagingByMode.mapValues { (_, paging) ->
      paging.copy(
        visibleSessionCounts = emptyMap(),
        flattenedVisibleSessionCount = 5,
      )
    }.withoutDefaults()
    if (reset == state.pagingByMode) {
      return false
    }

    updateStateAndEmit { current ->
      current.copy(pagingByMode = reset)
    }
    return true
  }

  override fun isProjectCollapsed(workspaceId: SessionWorkspaceId): Boolean = workspaceId in state.collapsedProjectWorkspaceIds

  override fun setProjectCollapsed(workspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean  {
    // withMembership adds or removes the id depending on collapsed; comparing with the old set
    // turns a repeated call into a no-op.
    val updated = state.collapsedProjectWorkspaceIds.withMembership(workspaceId, collapsed)
    if (updated == state.collapsedProjectWorkspaceIds) {
      return false
    }

    updateStateAndEmit { current ->
      current.copy(collapsedProjectWorkspaceIds = updated)
    }
    return true
  }

  override fun isWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId): Boolean = worktreeWorkspaceId in state.collapsedWorktreeWorkspaceIds

  override fun setWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean  {
    val updated = state.collapsedWorktreeWorkspaceIds.withMembership(worktreeWorkspaceId, collapsed)
    if (updated == state.collapsedWorktreeWorkspaceIds) {
      return false
    }

    updateStateAndEmit { current ->
      current.copy(collapsedWorktreeWorkspaceIds = updated)
    }
    return true
  }

  override fun isSessionFolderExpanded(workspaceId: SessionWorkspaceId, folderId: SessionFolderId): Boolean  {
    // Folder ids that normalize to null count as not expanded.
    val normalizedFolderId = folderId.normalized() ?: return false
    return normalizedFolderId in (state.expandedSessionFolderIdsByWorkspace[workspaceId].orEmpty())
  }

  override fun setSessionFolderExpanded(
    workspaceId: SessionWorkspaceId,
    folderId: SessionFolderId,
    expanded: Boolean,
  ): Boolean  {
    // A folder id that normalizes to null can't be stored, so the call returns false.
    val normalizedFolderId = folderId.normalized() ?: return false
    val updated = state.expandedSessionFolderIdsByWorkspace.withSetMembership(
      workspaceId,
      normalizedFolderId,
      expanded,
    )
    if (updated == state.expandedSessionFolderIdsByWorkspace) {
      return false
    }

    updateStateAndEmit { current ->
      current.copy(expandedSessionFolderIdsByWorkspace = updated)
    }
    return true
  }

  override fun isSessionExpanded(sessionId: SessionId): Boolean = sessionId in state.expandedSessionIds

  override fun setSessionExpanded(sessionId: SessionId, expanded: Boolean): Boolean  {
    val updatedSessionIds = state.expandedSessionIds.withBoundedMembership(
      sessionId,
      expanded,
    )
    // Collapsing a session also removes it from the expanded-changes set, so expanding it again
    // starts with its changes collapsed. Expanding a session leaves that set as it is.
    val updatedChangesIds = if (expanded) {
      state.expandedSessionChangesIds
    }
    else {
      state.expandedSessionChangesIds.withBoundedMembership(
        sessionId,
        false,
      )
    }
    // Emits only when at least one of the two sets actually changed.
    if (updatedSessionIds == state.expandedSessionIds && updatedChangesIds == state.expandedSessionChangesIds) {
      return false
    }

    updateStateAndEmit { current ->
      current.copy(
        expandedSessionIds = updatedSessionIds,
        expandedSessionChangesIds = updatedChangesIds,
      )
    }
    return true
  }

  override fun isSessionChangesExpanded(sessionId: SessionId): Boolean = sessionId in state.expandedSessionChangesIds

  override fun setSessionChangesExpanded(sessionId: SessionId, expanded: Boolean): Boolean  {
    val updated = state.expandedSessionChangesIds.withBoundedMembership(
      sessionId,
      expanded,
    )
    if (updated == state.expandedSessionChangesIds) {
      return false
    }

    updateStateAndEmit { current ->
      current.copy(expandedSessionChangesIds = updated)
    }
    return true
  }

  override fun normalizeLoadedState(state: SessionTreeUiStateState): SessionTreeUiStateState  {
    // A stored state is kept only if its schema version is exactly 4. Any other version, older or
    // newer, is dropped whole instead of migrated.
    if (state.schemaVersion == 4) {
      return state
    }

    loadedStateNeedsRewrite.set(true)
    return SessionTreeUiStateState(schemaVersion = 4)
  }

  internal fun markLoadedMigrationForPersistence() {
    if (!loadedStateNeedsRewrite.compareAndSet(true, false)) {
      return
    }
    // copy() yields an equal state; the call exists to route the reset state through
    // updateStateAndEmit.
    updateStateAndEmit { current -> current.copy() }
  }

  private fun updatePaging(
    mode: AgentThreadViewMode,
    transform: (SessionTreePaging) -> SessionTreePaging,
  ) {
    updateStateAndEmit { current ->
      val updated = transform(current.pagingByMode[mode] ?: SessionTreePaging.DEFAULT)
      current.copy(pagingByMode = current.pagingByMode.withPaging(mode, updated))
    }
  }

  /**
   * Persisted shape of the store. schemaVersion defaults to 1 here, while the store creates
   * instances with 4, and normalizeLoadedState rejects every version but 4.
   */
  @ApiStatus.Internal
  @Serializable(with = SessionTreeUiStateStateSerializer::class)
  data class SessionTreeUiStateState(
    val schemaVersion: Int = 1,
    val collapsedProjectWorkspaceIds: Set<SessionWorkspaceId> = emptySet(),
    val collapsedWorktreeWorkspaceIds: Set<SessionWorkspaceId> = emptySet(),
    val expandedSessionFolderIdsByWorkspace: Map<SessionWorkspaceId, Set<SessionFolderId>> = emptyMap(),
    val expandedSessionIds: Set<SessionId> = emptySet(),
    val expandedSessionChangesIds: Set<SessionId> = emptySet(),
    val pagingByMode: Map<AgentThreadViewMode, SessionTreePaging> = emptyMap(),
  ) {
    companion object {
      fun serializer(): KSerializer<SessionTreeUiStateState> = SessionTreeUiStateStateSerializer
    }
  }
}
