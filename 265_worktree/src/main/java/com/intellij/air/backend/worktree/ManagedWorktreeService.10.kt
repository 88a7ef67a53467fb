/*
 * Runs a session's commit inside a managed worktree and tracks holders of the commit UI, and both
 * go through the per-worktree operation lock. A commit request is checked against the session's
 * current status before and again after that lock is acquired. It is then handed to the host
 * project's commit service, and a banner refresh is requested however the commit ends. Holders of
 * the commit UI stay recorded in a shared map until the returned Disposable is disposed.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.service.WorkspaceCommitOperationService
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitToken
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitExecutionRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.findProjectOrNull
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService(
  private val scope: CoroutineScope,
) {
  /**
   * Keys are fresh identity objects, one per retainCommitUi call, so two holders of the same
   * worktree never overwrite each other; values are the worktree id value.
   */
  private val commitUiOwners = ConcurrentHashMap<Any, String>()

  private suspend fun executeSessionCommitImpl(
    request: AirWorktreeSessionCommitExecutionRequest,
    options: WorkspaceCommitOptions,
    selectedFiles: List<WorkspaceFileId>,
  ): AirWorktreeSessionOperationResult {
    // This early check fails fast without waiting on the lock. A session with no status yields
    // SESSION_NOT_FOUND, and a status naming another worktree yields STALE_STATE.
    val initial = status(request.session) ?: return failedSessionOperation(
      AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND,
    )
    if (initial.id != request.managedWorktreeId) {
      return failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
    }
    // Captured before the lock is awaited, so the logged duration includes time spent waiting for
    // it.
    val startedAt = System.nanoTime()
    LOG.debug(
      "Executing managed AIR worktree commit: id=${initial.id.value}, session=${request.session.threadId}, " +
        "hostProjectId=${request.hostProjectId}"
    )
    return operationLock(initial.id.value).withLock {
      // Re-check the state under the lock, it may have changed while waiting
      val current = status(request.session) ?: return@withLock failedSessionOperation(
        AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND,
      )
      if (current.id != request.managedWorktreeId) {
        return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      if (!isAvailableForSessionOperation(current)) {
        return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      }
      // Looked up only after the worktree checks pass, so a missing host project is reported only
      // for a usable worktree.
      val hostProject = request.hostProjectId.findProjectOrNull()
        ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
      try {
        val service = hostProject.serviceAsync<WorkspaceCommitOperationService>()
        service.commit(
          token = WorkspaceCommitToken(request.token),
          message = request.message,
          options = options,
          selectedFiles = selectedFiles,
          managedWorktreeIdValue = current.id.value,
        ).toAirWorktreeSessionOperationResult()
      }
      finally {
        // Placed in finally so the banner refresh is requested even when the commit throws; the
        // exception still reaches the caller.
        requestSessionBannerRefresh(current.id, "commit")
      }
    }.also { result ->
      LOG.debug(
        "Managed AIR worktree commit finished: id=${initial.id.value}, session=${request.session.threadId}, " +
          "successful=${result.successful}, failure=${result.failure}, durationMs=${elapsedMillis(startedAt)}"
      )
    }
  }

  /**
   * Taking the same operation lock makes registration wait for any commit already running on this
   * worktree.
   */
  internal suspend fun retainCommitUi(id: ManagedWorktreeId): Disposable = operationLock(id.value).withLock {
    val owner = Any()
    commitUiOwners[owner] = id.value
    Disposable {
      commitUiOwners.remove(owner)
      scope.launch {
      }
    }
  }

}
