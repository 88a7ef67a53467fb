/*
 * Keeps the session tree's expand, collapse and paging choices in one application-wide persisted
 * state and publishes it as a flow. Every setter follows one pattern: compute the new collection
 * from the current state, return false when it equals the old one, otherwise replace the state
 * through updateStateAndEmit and return true. Paging is kept per view mode and only grows through
 * the ensure methods, while the show-more methods compute a larger target and hand it to them. A
 * loaded state with a schema version other than 5 is replaced by an empty one and flagged, and
 * markLoadedMigrationForPersistence later pushes that replacement through the normal update path
 * once.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.ui.AgentSessionGroupProviderId
import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.atomic.AtomicBoolean

@Service(Service.Level.APP)
@State(
  name = "AgentThreadsToolWindowTreeUiState",
  storages = [Storage("\$CACHE_FILE\$")],
)
/**
 * Starts from an empty state at schema version 5, the same version normalizeLoadedState accepts.
 */
class SessionTreeUiStateStore :
  ObservablePersistentStateComponent<SessionTreeUiStateState>(SessionTreeUiStateState(schemaVersion = 5)),
  SessionTreeUiState,
  SessionTreePagingUiState {
  /**
   * Set when normalizeLoadedState discards a state with another schema; read and cleared
   * atomically by markLoadedMigrationForPersistence, so each discard leads to at most one rewrite.
   */
  private val loadedStateNeedsRewrite = AtomicBoolean()

  /**
   * Derived view of pagingByMode; modes that were never paged have no entry in this map.
   */
  override val paging: StateFlow<Map<AgentThreadViewMode, SessionTreePaging>> = stateFlow.mapState { state -> state.pagingByMode }

  override fun showMoreProjects(mode: AgentThreadViewMode): Boolean {
    // Example: with 3 closed projects shown the target is 6; ensureVisibleClosedProjectCount
    // applies its floor of 3 on top.
    return ensureVisibleClosedProjectCount(mode, paging(mode).visibleClosedProjectCount + 3)
  }

  override fun showMoreSessions(mode: AgentThreadViewMode, workspaceId: SessionWorkspaceId, pageSize: Int): Boolean {
    // An absent count is read as 0 here but as 5 in ensureVisibleSessionCount; taking the maximum
    // with pageSize makes the first step jump two pages, e.g. pageSize 5 with no entry gives
    // max(0, 5) + 5 = 10.
    val visibleSessionCount = maxOf(paging(mode).visibleSessionCounts.get(workspaceId) ?: 0, pageSize)
    return ensureVisibleSessionCount(mode, workspaceId, visibleSessionCount + pageSize)
  }

  override fun showMoreFlattenedSessions(mode: AgentThreadViewMode, pageSize: Int): Boolean {
    // Same two-page step for the flattened list: a current count of 5 with pageSize 20 gives
    // max(5, 20) + 20 = 40.
    val visibleSessionCount = maxOf(paging(mode).flattenedVisibleSessionCount, pageSize)
    return ensureFlattenedVisibleSessionCount(mode, visibleSessionCount + pageSize)
  }

  override fun ensureFlattenedVisibleSessionCount(mode: AgentThreadViewMode, visibleCount: Int): Boolean {
    // The count never drops below 5 and never shrinks: a target at or under the current count
    // returns false without an update.
    val targetCount = visibleCount.coerceAtLeast(5)
    if (targetCount <= paging(mode).flattenedVisibleSessionCount) return false

    updatePaging(mode) { paging ->
      paging.copy(flattenedVisibleSessionCount = targetCount)
    }
    return true
  }

  override fun ensureVisibleClosedProjectCount(mode: AgentThreadViewMode, visibleCount: Int): Boolean {
    // Floor of 3 closed projects; as with the other ensure methods, the count only grows.
    val targetCount = visibleCount.coerceAtLeast(3)
    if (targetCount <= paging(mode).visibleClosedProjectCount) return false

    updatePaging(mode) { paging ->
      paging.copy(visibleClosedProjectCount = targetCount)
    }
    return true
  }

  override fun showMoreWorktrees(mode: AgentThreadViewMode, projectWorkspaceId: SessionWorkspaceId): Boolean {
    // Grows by 5 over what visibleWorktreeCount reports for this project.
    return ensureVisibleWorktreeCount(
      mode = mode,
      projectWorkspaceId = projectWorkspaceId,
      visibleCount = paging(mode).visibleWorktreeCount(projectWorkspaceId) + 5,
    )
  }

  override fun ensureVisibleWorktreeCount(
    mode: AgentThreadViewMode,
    projectWorkspaceId: SessionWorkspaceId,
    visibleCount: Int,
  ): Boolean {
    // No floor here, unlike the session and project counts; any value not above the current one is
    // ignored.
    if (visibleCount <= paging(mode).visibleWorktreeCount(projectWorkspaceId)) return false

    updatePaging(mode) { paging ->
      paging.copy(visibleWorktreeCounts = paging.visibleWorktreeCounts + (projectWorkspaceId to visibleCount))
    }
    return true
  }

  override fun ensureVisibleSessionCount(mode: AgentThreadViewMode, workspaceId: SessionWorkspaceId, visibleCount: Int): Boolean {
    // An absent entry counts as 5, so a request of 5 or less for a workspace with no entry changes
    // nothing.
    val currentVisibleCount = paging(mode).visibleSessionCounts.get(workspaceId) ?: 5
    if (visibleCount <= currentVisibleCount) return false

    // Since visibleCount already exceeds currentVisibleCount, the floor of 5 only matters when a
    // stored entry is below 5.
    val targetVisibleCount = visibleCount.coerceAtLeast(5)
    updatePaging(mode) { paging ->
      paging.copy(
        visibleSessionCounts = paging.visibleSessionCounts.withVisibleSessionCount(
          workspaceId = workspaceId,
          count = targetVisibleCount,
        ),
      )
    }
    return true
  }

  override fun resetVisibleSessionCounts(): Boolean {
    // Captured by the update lambda so the method can report whether the state actually changed.
    var changed = false
    // For every stored mode, clears the per-workspace session counts and sets the flattened count
    // back to 5, then passes the map through withoutDefaults before comparing; worktree and
    // closed-project counts are kept. When the result equals the old map, the current state is
    // returned as is.
    updateStateAndEmit { current ->
      val updatedPaging = current.pagingByMode
        .mapValues { (_, paging) ->
          paging.copy(
            visibleSessionCounts = emptyMap(),
            flattenedVisibleSessionCount = 5,
          )
        }
        .withoutDefaults()
      changed = updatedPaging != current.pagingByMode
      if (changed) current.copy(pagingByMode = updatedPaging) else current
    }
    return changed
  }

  override fun isProjectCollapsed(workspaceId: SessionWorkspaceId): Boolean = state.collapsedProjectWorkspaceIds.contains(workspaceId)

  override fun setProjectCollapsed(workspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean {
    // The new set is computed from the state read here, outside the update lambda, and then
    // written whole inside it.
    val updatedIds = state.collapsedProjectWorkspaceIds.withMembership(workspaceId, collapsed)
    if (updatedIds == state.collapsedProjectWorkspaceIds) return false

    // Collapsing also runs withSessionCapDroppedOnCollapse for the same workspace id, so the
    // paging stored for it can change along with the collapse set; this happens only when the
    // membership really changed.
    updateStateAndEmit { current ->
      current
        .copy(collapsedProjectWorkspaceIds = updatedIds)
        .withSessionCapDroppedOnCollapse(workspaceId, collapsed)
    }
    return true
  }

  override fun isWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId): Boolean = state.collapsedWorktreeWorkspaceIds.contains(worktreeWorkspaceId)

  override fun setWorktreeCollapsed(worktreeWorkspaceId: SessionWorkspaceId, collapsed: Boolean): Boolean {
    val updatedIds = state.collapsedWorktreeWorkspaceIds.withMembership(worktreeWorkspaceId, collapsed)
    if (updatedIds == state.collapsedWorktreeWorkspaceIds) return false

    // Same combined update as for projects, keyed by the worktree's workspace id.
    updateStateAndEmit { current ->
      current
        .copy(collapsedWorktreeWorkspaceIds = updatedIds)
        .withSessionCapDroppedOnCollapse(worktreeWorkspaceId, collapsed)
    }
    return true
  }

  override fun isWorktreeGroupExpanded(projectWorkspaceId: SessionWorkspaceId): Boolean {
    return state.expandedWorktreeGroupWorkspaceIds.contains(projectWorkspaceId)
  }

  override fun setWorktreeGroupExpanded(projectWorkspaceId: SessionWorkspaceId, expanded: Boolean): Boolean {
    val updatedIds = state.expandedWorktreeGroupWorkspaceIds.withMembership(projectWorkspaceId, expanded)
    if (updatedIds == state.expandedWorktreeGroupWorkspaceIds) return false

    updateStateAndEmit { current -> current.copy(expandedWorktreeGroupWorkspaceIds = updatedIds) }
    return true
  }

  override fun isSessionFolderExpanded(workspaceId: SessionWorkspaceId, folderId: SessionFolderId): Boolean {
    // A folder id that normalized maps to null is reported as not expanded, and
    // setSessionFolderExpanded ignores it with false; both sides use the normalized id so lookups
    // match what was written.
    val normalizedFolderId = normalized(folderId) ?: return false
    return state.expandedSessionFolderIdsByWorkspace[workspaceId].orEmpty().contains(normalizedFolderId)
  }

  override fun setSessionFolderExpanded(workspaceId: SessionWorkspaceId, folderId: SessionFolderId, expanded: Boolean): Boolean {
    val normalizedFolderId = normalized(folderId) ?: return false
    // withSetMembership edits the inner set for workspaceId inside the per-workspace map.
    val updatedFolderIds = state.expandedSessionFolderIdsByWorkspace
      .withSetMembership(workspaceId, normalizedFolderId, expanded)
    if (updatedFolderIds == state.expandedSessionFolderIdsByWorkspace) return false

    updateStateAndEmit { current ->
      current.copy(expandedSessionFolderIdsByWorkspace = updatedFolderIds)
    }
    return true
  }

  override fun isCustomSessionGroupCollapsed(workspaceId: SessionWorkspaceId, providerId: AgentSessionGroupProviderId): Boolean {
    return state.collapsedCustomSessionGroupsByWorkspace[workspaceId].orEmpty().contains(providerId)
  }

  override fun setCustomSessionGroupCollapsed(
    workspaceId: SessionWorkspaceId,
    providerId: AgentSessionGroupProviderId,
    collapsed: Boolean,
  ): Boolean {
    val updatedGroups = state.collapsedCustomSessionGroupsByWorkspace
      .withSetMembership(workspaceId, providerId, collapsed)
    if (updatedGroups == state.collapsedCustomSessionGroupsByWorkspace) return false

    updateStateAndEmit { current -> current.copy(collapsedCustomSessionGroupsByWorkspace = updatedGroups) }
    return true
  }

  override fun isContributedListGroupCollapsed(groupId: SessionTreeId.ContributedListGroup): Boolean {
    return state.collapsedContributedListGroups.contains(groupId)
  }

  override fun setContributedListGroupCollapsed(groupId: SessionTreeId.ContributedListGroup, collapsed: Boolean): Boolean {
    val updatedGroups = state.collapsedContributedListGroups.withMembership(groupId, collapsed)
    if (updatedGroups == state.collapsedContributedListGroups) return false

    updateStateAndEmit { current -> current.copy(collapsedContributedListGroups = updatedGroups) }
    return true
  }

  override fun isSessionChangesCollapsed(rowId: SessionRowId): Boolean = state.collapsedSessionChanges.contains(rowId)

  override fun setSessionChangesCollapsed(rowId: SessionRowId, collapsed: Boolean): Boolean {
    val updatedRows = state.collapsedSessionChanges.withMembership(rowId, collapsed)
    if (updatedRows == state.collapsedSessionChanges) return false

    updateStateAndEmit { current -> current.copy(collapsedSessionChanges = updatedRows) }
    return true
  }

  override fun isSessionExpanded(rowId: SessionRowId): Boolean {
    return state.expandedSessionIds.contains(rowId)
  }

  override fun setSessionExpanded(rowId: SessionRowId, expanded: Boolean): Boolean {
    // Expanded sessions go through withBoundedMembership rather than withMembership, unlike every
    // other set in this store.
    val updatedRows = state.expandedSessionIds.withBoundedMembership(rowId, expanded)
    if (updatedRows == state.expandedSessionIds) return false

    updateStateAndEmit { current -> current.copy(expandedSessionIds = updatedRows) }
    return true
  }

  // A state stored with another schema version is dropped and marked for rewriting.
  override fun normalizeLoadedState(state: SessionTreeUiStateState): SessionTreeUiStateState {
    if (state.schemaVersion == 5) return state

    loadedStateNeedsRewrite.set(true)
    return SessionTreeUiStateState(schemaVersion = 5)
  }

  internal fun markLoadedMigrationForPersistence() {
    // compareAndSet clears the flag and lets only one call through; when no discard is pending
    // this returns at once.
    if (!loadedStateNeedsRewrite.compareAndSet(true, false)) return
    // copy() gives an equal state, so nothing visible changes; the call only routes the
    // replacement state through updateStateAndEmit.
    updateStateAndEmit { current -> current.copy() }
  }

  private fun updatePaging(mode: AgentThreadViewMode, transform: (SessionTreePaging) -> SessionTreePaging) {
    updateStateAndEmit { current ->
      val updatedPaging = transform(current.pagingByMode[mode] ?: SessionTreePaging.DEFAULT)
      current.copy(pagingByMode = current.pagingByMode.withPaging(mode, updatedPaging))
    }
  }

  /**
   * Serialized through SessionTreeUiStateStateSerializer. The constructor default for
   * schemaVersion is 1, so a state built without naming the version would be replaced by
   * normalizeLoadedState; the store passes 5 in both places it builds one.
   */
  @ApiStatus.Internal
  @Serializable(with = SessionTreeUiStateStateSerializer::class)
  data class SessionTreeUiStateState(
    val schemaVersion: Int = 1,
    val collapsedProjectWorkspaceIds: Set<SessionWorkspaceId> = emptySet(),
    val collapsedWorktreeWorkspaceIds: Set<SessionWorkspaceId> = emptySet(),
    val expandedWorktreeGroupWorkspaceIds: Set<SessionWorkspaceId> = emptySet(),
    val expandedSessionFolderIdsByWorkspace: Map<SessionWorkspaceId, Set<SessionFolderId>> = emptyMap(),
    val collapsedCustomSessionGroupsByWorkspace: Map<SessionWorkspaceId, Set<AgentSessionGroupProviderId>> = emptyMap(),
    val collapsedContributedListGroups: Set<SessionTreeId.ContributedListGroup> = emptySet(),
    val collapsedSessionChanges: Set<SessionRowId> = emptySet(),
    val expandedSessionIds: Set<SessionRowId> = emptySet(),
    val pagingByMode: Map<AgentThreadViewMode, SessionTreePaging> = emptyMap(),
  )
}
