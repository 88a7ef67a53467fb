/*
 * Application-level service that runs worktree session operations against a shared store. A
 * cherry-pick undo is looked up by session, serialized by a per-worktree lock, delegated to the
 * session git operations, and always followed by republishing store state and a banner refresh.
 * Opening a session branch runs inside a telemetry terminal event.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.components.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService : AirDurableDirectoryOwner {
  /**
   * Shares the service's store and git operations, and receives the service itself as the
   * durable-directory owner.
   */
  private val sessionGitOperations = AirWorktreeSessionGitOperations(
    store = store,
    gitOperations = gitOperations,
    durableResources = this,
  )

  // Runs the undo under the worktree's operation lock; the status is re-read inside the lock
  // so a worktree replaced in the meantime is reported as stale.
  private suspend fun undoCherryPickImpl(request: AirWorktreeCherryPickUndoRequest): AirWorktreeSessionOperationResult {
    // The first lookup only picks the lock key, so a missing session fails without taking any
    // lock.
    val initial = status(request.session)
                  ?: return failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    return operationLock(initial.id.value).withLock {
      val current = status(request.session) ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      // A different id means the worktree was replaced while waiting for the lock, so the undo is
      // refused.
      if (current.id != initial.id) return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
      try {
        sessionGitOperations.undoCherryPick(
          status = current,
          project = resolveStatusProject(current),
          request = request,
        )
      }
      finally {
        // NonCancellable lets the publish finish on the IO dispatcher even when the caller is
        // cancelled or the undo threw.
        withContext(NonCancellable + Dispatchers.IO) {
          publishFromStore()
        }
        requestSessionBannerRefresh(current.id, "cherry_pick_undo")
      }
    }
  }

  suspend fun openSessionBranch(
    session: AirWorktreeSessionCoordinate,
    expectedWorktreeId: ManagedWorktreeId?,
  ): AirWorktreeSessionOperationResult {
    val airSessionId = telemetrySessionIdOf(session)
    // The telemetry event wraps the whole implementation call, so its outcome is captured whether
    // it succeeds or fails.
    return AirWorktreeTelemetry.captureTerminalEvent(
      eventName = "worktree.navigation.finished",
      sessionId = airSessionId,
    ) {
      openSessionBranchImpl(session, expectedWorktreeId)
    }
  }

}
