/*
 * Application-level service that tracks managed git worktrees and runs their disk cleanup, retry
 * and restore against a persistent store. The cleanup paths run on the IO dispatcher. They take an
 * in-process per-id lock and then the store's cross-process lock, and re-read the entry inside
 * both. Lookups by session or path scan the published status list without locking. Catalog refresh
 * requests and telemetry reads log and swallow failures other than control-flow exceptions.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeRestoreTrigger
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.withLock
import java.util.UUID

@Service(Service.Level.APP)
class ManagedWorktreeService internal constructor(
  private val store: ManagedWorktreeStore,
  private val gitRepositories: GitRepositoryResolver,
  private val statistics: AgentSessionStatisticsService?,
  private val sessions: AgentSessionService?,
  private val fileEditorRestorer: (ProtectedOpenFilePathSet) -> Unit,
  private val projectCatalogRefreshRequester: (Set<String>, String) -> Unit,
  private val submitWorktreeBackgroundTask: (title: String, action: () -> Unit) -> Unit,
  private val attemptId: String = UUID.randomUUID().toString(),
) : AirDurableDirectoryOwner {
  /**
   * Backing flow for `statuses`; lookups in this class read its current list snapshot.
   */
  private val _statuses = MutableStateFlow<List<ManagedWorktreeStatus>>(emptyList())

  /**
   * Statuses of the managed worktrees.
   */
  val statuses: StateFlow<List<ManagedWorktreeStatus>> = _statuses.asStateFlow()

  suspend fun removeExternalFromDisk(workspaceId: SessionWorkspaceId, parentWorkspaceId: SessionWorkspaceId) {
    removeExternalFromDiskImpl(workspaceId, parentWorkspaceId)
  }

  private suspend fun removeExternalFromDiskImpl(workspaceId: SessionWorkspaceId, parentWorkspaceId: SessionWorkspaceId) {
    withContext(Dispatchers.IO) {
      removeExternalWorktreeFromDisk(workspaceId, parentWorkspaceId)
    }
  }

  internal suspend fun removeFromDiskIf(
    ids: List<ManagedWorktreeId>,
    trigger: AgentWorktreeCleanupTrigger,
    canRemove: (ManagedWorktreeEntry) -> Boolean,
  ): Map<ManagedWorktreeId, ManagedWorktreeStatus> = withContext(Dispatchers.IO) {
    // Each id gets its own fresh WorktreeChangeBatch, so changes are not batched across ids. An
    // unknown id throws and aborts the whole call, so no map is returned.
    ids.associateWith { id -> removeFromDiskIf(id, canRemove, WorktreeChangeBatch(), trigger) }
  }

  private suspend fun removeFromDiskIf(
    id: ManagedWorktreeId,
    canRemove: (ManagedWorktreeEntry) -> Boolean,
    changeBatch: WorktreeChangeBatch,
    trigger: AgentWorktreeCleanupTrigger,
  ): ManagedWorktreeStatus = withContext(Dispatchers.IO) {
    // The order is the per-id operation lock first, then the store's cross-process lock; `retry`
    // takes them in the same order.
    operationLock(id.value).withLock {
      store.withCrossProcessLock(id.value) {
        // The entry is re-read under both locks, so `canRemove` judges the current state and not
        // an earlier read.
        val entry = store.read(id.value) ?: error("Unknown managed worktree: ${id.value}")
        // A veto leaves the entry untouched and reports its current status.
        if (!canRemove(entry)) {
          return@withCrossProcessLock statusOf(entry)
        }
        val current = requestCleanup(entry, trigger, changeBatch)
        cleanupPendingWorktree(current, changeBatch = changeBatch)
        // If the record is gone after cleanup, the status comes from the entry returned by
        // requestCleanup.
        statusOf(store.read(id.value) ?: current)
      }
    }
  }

  suspend fun retry(id: ManagedWorktreeId): ManagedWorktreeStatus {
    val record = withContext(Dispatchers.IO) { store.read(id.value) } ?: error("Unknown managed worktree: ${id.value}")
    // Only CLEANUP_PENDING entries or entries with a SNAPSHOT_FAILED error take the cleanup path
    // below. Example: a FAILED_RECOVERABLE entry with SNAPSHOT_FAILED is cleaned up, while one
    // with another error is restored only if its snapshot is available and restorable.
    if (record.lifecycle != ManagedWorktreeLifecycle.CLEANUP_PENDING &&
        record.error?.category != AirWorktreeErrorCategory.SNAPSHOT_FAILED) {
      if (!record.snapshotAvailable) {
        return statusOf(record)
      }
      // a retry with an available snapshot restores the worktree from it
      val restorable = withContext(Dispatchers.IO) { isSnapshotRestorable(record) }
      return if (restorable) restore(id, AgentWorktreeRestoreTrigger.RETRY) else statusOf(record)
    }

    // Agent sessions are closed before any lock is taken.
    closeAgentSessionsBeforeCleanup(record, "a worktree cleanup is retried")
    return withContext(Dispatchers.IO) {
      operationLock(id.value).withLock {
        assignArchiveRootOnWorktreeMachine(store, id.value)
        store.withCrossProcessLock(id.value) {
          // Re-read because `record` was read outside the locks and may be stale.
          var current = store.read(id.value) ?: error("Unknown managed worktree: ${id.value}")
          // A recoverable snapshot failure is first turned into a cleanup request; a
          // CLEANUP_PENDING entry goes straight to cleanup.
          if (current.lifecycle == ManagedWorktreeLifecycle.FAILED_RECOVERABLE &&
              current.error?.category == AirWorktreeErrorCategory.SNAPSHOT_FAILED) {
            current = requestCleanup(current, AgentWorktreeCleanupTrigger.RETRY)
          }
          cleanupPendingWorktree(current)
          // `checkNotNull` throws IllegalStateException if cleanup left no record under this id.
          statusOf(checkNotNull(store.read(id.value)))
        }
      }
    }
  }

  private fun isManagedWorktreePath(path: String): Boolean {
    val normalizedPath = normalizeAirPath(path)
    // Both sides are normalized, so different spellings of the same path match.
    return statuses.value.any { status -> normalizeAirPath(status.worktreePath) == normalizedPath }
  }

  private fun requestProjectCatalogRefresh(changedWorkspacePaths: Set<String>, reason: String) {
    // Normalization can merge duplicate paths, and the linked set keeps first-seen order.
    val normalizedChangedPaths = changedWorkspacePaths.mapTo(linkedSetOf(), ::normalizeAirPath)
    try {
      projectCatalogRefreshRequester(normalizedChangedPaths, reason)
      LOG.debug(
        "Air worktree project catalog refresh dispatched: reason=$reason, changedWorkspacePaths=$normalizedChangedPaths",
        )
    }
    catch (throwable: Throwable) {
      // Cancellation and other control-flow exceptions propagate; any other failure is only
      // logged, so the caller's topology change still succeeds.
      rethrowControlFlowException(throwable)
      LOG.warn(
        "Cannot request Agent Sessions project catalog refresh after Air worktree topology changed: " +
          "reason=$reason, changedWorkspacePaths=$normalizedChangedPaths",
        throwable,
      )
    }
  }

  /**
   * Returns the first matching status, or null when no tracked worktree belongs to the session.
   */
  fun status(session: AirWorktreeSessionCoordinate): ManagedWorktreeStatus? = statuses.value.firstOrNull { it.session == session }

  /**
   * Reads the telemetry session id of the managed worktree; returns null when it cannot be read.
   */
  internal suspend fun telemetrySessionIdOf(id: ManagedWorktreeId): AgentTelemetrySessionId? = withContext(Dispatchers.IO) {
    try {
      // Null both when the store has no entry for the id and when reading it fails.
      store.read(id.value)?.telemetrySessionId
    }
    catch (throwable: Throwable) {
      rethrowControlFlowException(throwable)
      LOG.warn("Cannot read the telemetry session id of the managed Air worktree ${id.value}", throwable)
      null
    }
  }

  /**
   * Null when no tracked status matches the session; otherwise the result of the id-based read.
   */
  private suspend fun telemetrySessionIdOf(session: AirWorktreeSessionCoordinate): AgentTelemetrySessionId? =
    status(session)?.id?.let { telemetrySessionIdOf(it) }
}
