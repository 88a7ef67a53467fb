/*
 * Application-level service for worktree session operations: undoing a cherry-pick through the
 * injected git operations, and opening a session branch inside a telemetry event. The undo path
 * reads the session status, takes a lock chosen by worktree id, checks the id again under that
 * lock, then delegates and republishes state whether or not the undo succeeds.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.components.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService internal constructor(
  private val sessionGitOperations: AirWorktreeSessionGitOperations,
) {
  private suspend fun undoCherryPickImpl(
    request: AirWorktreeCherryPickUndoRequest,
  ): AirWorktreeSessionOperationResult {
    val initialStatus = status(request.session) ?: return failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    // The lock is chosen from the unlocked read, so the id comparison inside it is what ties the
    // lock to the worktree actually changed.
    val operationLock = operationLock(initialStatus.id.value)
    operationLock.withLock {
      // Re-read under the lock: the session may have moved to another worktree while waiting.
      val status = status(request.session)
        ?: return failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      if (status.id != initialStatus.id) {
        return failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      return try {
        val project = resolveStatusProject(status)
        sessionGitOperations.undoCherryPick(status, project, request)
      }
      finally {
        // NonCancellable lets the publish finish on the IO dispatcher even if the caller is
        // cancelled mid-undo.
        withContext(NonCancellable + Dispatchers.IO) {
          publishFromStore()
        }
        requestSessionBannerRefresh(status.id, "cherry_pick_undo")
      }
    }
  }

  /**
   * The whole call is recorded as one terminal telemetry event.
   */
  suspend fun openSessionBranch(
    session: AirWorktreeSessionCoordinate,
    expectedWorktreeId: ManagedWorktreeId? = null,
  ): AirWorktreeSessionOperationResult = AirWorktreeTelemetry.captureTerminalEvent(
    "worktree.navigation.finished",
    ::describeOpenSessionBranchEvent,
  ) {
    openSessionBranchImpl(session, expectedWorktreeId)
  }
}
