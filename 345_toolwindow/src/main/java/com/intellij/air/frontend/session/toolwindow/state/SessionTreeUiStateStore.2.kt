/*
 * Turns the saved session tree UI state into the in-memory state, and supplies helpers that update
 * that state's sets and maps. Restoring skips workspace, folder and session ids that fail to parse
 * or are blank, raises paging counts to their minimums and leaves out entries equal to the
 * defaults. The update helpers follow the same rules, so default values are never stored. Each
 * helper returns a new collection, keeps insertion order and leaves the receiver unchanged.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.persist.restoreSessionId
import com.intellij.air.frontend.session.state.persist.restoreSessionWorkspaceId
import com.intellij.air.frontend.session.state.persist.toPersistedSessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentThreadViewMode

private const val SESSION_TREE_UI_STATE_SCHEMA_VERSION = 4
/**
 * Caps both saved sets of expanded session ids, both when they are restored and when they are
 * updated.
 */
private const val MAX_PERSISTED_EXPANDED_SESSION_IDS = 256

internal fun PersistedSessionTreeUiState.restoreState(): SessionTreeUiStateStore.SessionTreeUiStateState {
  val expandedFolders = LinkedHashMap<SessionWorkspaceId, Set<SessionFolderId>>()
  expandedSessionFolders.forEach { persistedFolder ->
    val workspaceId = restoreSessionWorkspaceId(persistedFolder.workspaceId) ?: return@forEach
    // Folder ids are trimmed first, and an id that is blank after trimming drops that entry.
    val folderId = persistedFolder.folderId.toSessionFolderIdOrNull() ?: return@forEach
    expandedFolders.addFolder(workspaceId, folderId)
  }
  return SessionTreeUiStateStore.SessionTreeUiStateState(
    schemaVersion,
    collapsedProjectWorkspaceIds.mapNotNullTo(LinkedHashSet()) { restoreSessionWorkspaceId(it) },
    collapsedWorktreeWorkspaceIds.mapNotNullTo(LinkedHashSet()) { restoreSessionWorkspaceId(it) },
    expandedFolders,
    boundedSessionIds(expandedSessionIds.mapNotNull { restoreSessionId(it) }),
    boundedSessionIds(expandedSessionChangesIds.mapNotNull { restoreSessionId(it) }),
    pagingByMode.associate { persisted -> persisted.mode to persisted.restorePaging() }.withoutDefaults(),
  )
}

/**
 * Small saved values are raised rather than dropped: a closed-project count of 1 becomes 3, and a
 * flattened count of 2 becomes 5.
 */
private fun PersistedModePaging.restorePaging(): SessionTreePaging = SessionTreePaging(
  visibleClosedProjectCount.coerceAtLeast(3),
  restoreVisibleSessionCounts(visibleSessionCounts),
  flattenedVisibleSessionCount.coerceAtLeast(5),
)

/** Only counts above the default page size are kept. */
private fun restoreVisibleSessionCounts(persistedCounts: List<PersistedVisibleSessionCount>): Map<SessionWorkspaceId, Int> {
  val result = LinkedHashMap<SessionWorkspaceId, Int>()
  persistedCounts.forEach { persistedCount ->
    val workspaceId = restoreSessionWorkspaceId(persistedCount.workspaceId) ?: return@forEach
    // Counts of 5 or less are omitted, just as withVisibleSessionCount does, so a missing
    // workspace means the default page size.
    if (persistedCount.count > 5) {
      result[workspaceId] = persistedCount.count
    }
  }
  return result
}

internal fun Map<SessionWorkspaceId, Int>.toPersistedVisibleSessionCounts(): List<PersistedVisibleSessionCount> =
  map { (workspaceId, count) -> PersistedVisibleSessionCount(workspaceId.toPersistedSessionWorkspaceId(), count) }

private fun MutableMap<SessionWorkspaceId, Set<SessionFolderId>>.addFolder(
  workspaceId: SessionWorkspaceId,
  folderId: SessionFolderId,
) {
  // Adds the id to the folder set already stored for the workspace; a repeated folder id collapses
  // into one entry.
  put(workspaceId, (get(workspaceId) ?: emptySet()) + folderId)
}

private fun String.toSessionFolderIdOrNull(): SessionFolderId? =
  trim().takeIf(String::isNotEmpty)?.let(::SessionFolderId)

/**
 * Returns the trimmed id, or null when the value is blank after trimming.
 */
internal fun SessionFolderId.normalized(): SessionFolderId? = value.toSessionFolderIdOrNull()

/** Keeps at most 256 sessions; re-adding moves a session to the end, so the oldest entries are dropped first. */
private fun boundedSessionIds(values: Iterable<SessionId>): Set<SessionId> {
  val result = LinkedHashSet<SessionId>()
  values.forEach { sessionId ->
    result.remove(sessionId)
    result.add(sessionId)
  }
  while (result.size > MAX_PERSISTED_EXPANDED_SESSION_IDS) {
    // Entries are dropped from the front, which holds the oldest; with 300 ids, the first 44 are
    // removed.
    result.remove(result.first())
  }
  return result
}

internal fun <T> Set<T>.withMembership(value: T, included: Boolean): Set<T> {
  val updated = LinkedHashSet(this)
  // A value that is already present keeps its position, unlike in withBoundedMembership.
  if (included) {
    updated.add(value)
  } else {
    updated.remove(value)
  }
  return updated
}

internal fun <T> Set<T>.withBoundedMembership(value: T, included: Boolean): Set<T> {
  val updated = LinkedHashSet(this)
  // Removing first means a re-included value moves to the end as the newest entry, while an
  // excluded value is simply gone.
  updated.remove(value)
  if (included) {
    updated.add(value)
  }
  while (updated.size > MAX_PERSISTED_EXPANDED_SESSION_IDS) {
    updated.remove(updated.first())
  }
  return updated
}

internal fun <K, V> Map<K, Set<V>>.withSetMembership(key: K, value: V, included: Boolean): Map<K, Set<V>> {
  val updated = toMutableMap()
  if (included) {
    updated[key] = (updated[key] ?: emptySet()) + value
  } else {
    val remaining = (updated[key] ?: emptySet()) - value
    // A key whose set becomes empty is removed, so the map never holds an empty set.
    if (remaining.isEmpty()) {
      updated.remove(key)
    } else {
      updated[key] = remaining
    }
  }
  return updated
}

internal fun Map<SessionWorkspaceId, Int>.withVisibleSessionCount(
  workspaceId: SessionWorkspaceId,
  count: Int,
): Map<SessionWorkspaceId, Int> {
  val updated = toMutableMap()
  if (count <= 5) {
    updated.remove(workspaceId)
  } else {
    updated[workspaceId] = count
  }
  return updated
}

internal fun Map<AgentThreadViewMode, SessionTreePaging>.withPaging(
  mode: AgentThreadViewMode,
  paging: SessionTreePaging,
): Map<AgentThreadViewMode, SessionTreePaging> {
  val updated = toMutableMap()
  // A mode reset to the default is removed rather than stored, matching withoutDefaults on
  // restore.
  if (paging == SessionTreePaging.DEFAULT) {
    updated.remove(mode)
  } else {
    updated[mode] = paging
  }
  return updated
}

internal fun Map<AgentThreadViewMode, SessionTreePaging>.withoutDefaults(): Map<AgentThreadViewMode, SessionTreePaging> =
  filterValues { paging -> paging != SessionTreePaging.DEFAULT }
