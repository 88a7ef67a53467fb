/*
 * Coordinates managed worktree sessions: it reads stored worktree records, refreshes their
 * availability, derives banner data and pushes a session's branch. Refresh takes the per-worktree
 * operation lock and then the store's cross-process lock, and push takes only the operation lock.
 * Both re-check the record against the session under the lock before acting. Banner data comes
 * from the shared statuses flow, not from the store. Store and git work runs on Dispatchers.IO.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreePushPreparation
import com.intellij.air.shared.worktree.AirWorktreePushRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService
 internal constructor(
  private val store: ManagedWorktreeStore,
  private val git: AirGitWorktreeOperations,
  private val statuses: StateFlow<List<ManagedWorktreeStatus>>,
) {

  /** Re-evaluates the worktree's availability and returns the latest status snapshot for a session. */
  suspend fun refreshStatus(session: AirWorktreeSessionCoordinate): ManagedWorktreeStatus? {
    return withContext(
      Dispatchers.IO
    ) {
      // This lookup runs before any lock and only supplies the id to lock on. The entry is read
      // again once the locks are held.
      val initialEntry = findBySession(session) ?: return@withContext null

      operationLock(initialEntry.id).withLock {
        store.withCrossProcessLock(initialEntry.id) {
          val currentEntry = store.read(initialEntry.id)
          // While this call waited for the locks, the entry may have been removed or bound to
          // another session, possibly by another process. Either case returns null.
          if (currentEntry == null || currentEntry.session?.toDto() != session) {
            return@withCrossProcessLock null
          }

          val refreshedEntry = reconcileRecordAvailability(currentEntry)
          // The entry is written and published only when reconciliation changed it, so an
          // unchanged refresh leaves the store untouched.
          if (refreshedEntry != currentEntry) writeAndPublish(refreshedEntry)
          statusOf(refreshedEntry)
        }
      }
    }
  }

  /** Emits the banner data for one managed worktree session as its status changes. */
  fun sessionBannerData(
    session: AirWorktreeSessionCoordinate,
    hostProject: Project? = null,
  ): Flow<AirWorktreeSessionBannerData?> {
    // Each session maps to the first status that matches it, or to null when there is none, which
    // gives a null banner. The first distinctUntilChanged stops unrelated list changes from
    // rebuilding the banner, and the second drops equal banners.
    return statuses
      .map { list -> list.firstOrNull { status -> status.session == session } }
      .distinctUntilChanged()
      .flatMapLatest { status ->
        flowOf(status?.toSessionBannerData(hostProject = hostProject, service = this@ManagedWorktreeService))
      }
      .distinctUntilChanged()
  }

  /** Prepares the push of one session's managed branch. */
  suspend fun prepareSessionPush(session: AirWorktreeSessionCoordinate): AirWorktreePushPreparation? {
    return withContext(Dispatchers.IO) { status(session)?.prepareSessionPush(serviceToCoordinator = this@ManagedWorktreeService) }
  }

  /** Pushes the session's managed branch to the requested target. */
  suspend fun pushSessionBranch(
    request: AirWorktreePushRequest
  ): AirWorktreeSessionOperationResult {
    // The telemetry wrapper records the finished event around the actual push logic.
    return AirWorktreeTelemetry.captureTerminalEvent("worktree.push.finished") { pushSessionBranchImpl(request) }
  }

  private suspend fun pushSessionBranchImpl(
    request: AirWorktreePushRequest
  ): AirWorktreeSessionOperationResult {
    return withContext(Dispatchers.IO) {
      operationLock(request.managedWorktreeId.value).withLock {
        // The checks run in a fixed order: the session is missing, the session now points to a
        // different worktree id than the request (stale), the worktree is unavailable, or no host
        // project resolves.
        val status = status(request.session) ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
        if (status.id != request.managedWorktreeId) return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
        if (!status.isAvailableForSessionOperation) {
          return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
        }
        val project = resolveStatusProject(status) ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
        try {
          coroutineToIndicator { AirGitWorktreePush(git).push(Path.of(status.worktreeRootPath), project, request.target) }
        } finally {
          // The banner refresh is requested whether the push returns or throws.
          requestSessionBannerRefresh(status.id, "push")
        }
      }
    }
  }
}
