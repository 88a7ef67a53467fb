/*
 * Runs a commit for an Air worktree session, handing the commit itself to the host project's
 * WorkspaceCommitOperationService. The session status is read twice. The first read, without the
 * lock, only picks which worktree's lock to take. The second read, under that lock, is the one
 * every later check uses. A commit that succeeds but cannot be recorded stays successful and is
 * only flagged. Publishing and banner refresh run in a finally block once the commit step has
 * begun.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitOperationService
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitToken
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.shared.worktree.AirWorktreeOperationKind
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitExecutionRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// This file is an excerpt of ManagedWorktreeService. It holds the part that runs a session commit:
// it checks the session and its worktree state under the worktree's lock, performs the commit,
// records it, and refreshes the session's state afterwards.
// Members used here, declared in other parts:
//   fun status(session: AirWorktreeSessionCoordinate): ManagedWorktreeStatus?
//   fun publishFromStore(s: String? = null)
//   fun operationLock(id: String): Mutex
//   internal suspend fun recordOperation(...): Boolean
//   private fun requestSessionBannerRefresh(id: ManagedWorktreeId, reason: String)
@Service(Service.Level.APP)
internal class ManagedWorktreeService : AirDurableDirectoryOwner {
  private suspend fun executeSessionCommitImpl(
    request: AirWorktreeSessionCommitExecutionRequest,
    options: WorkspaceCommitOptions,
    selectedFiles: List<WorkspaceFileId>?,
  ): AirWorktreeSessionOperationResult {
    val expectedId = request.managedWorktreeId
    val initial = status(request.session)
                  ?: return failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    // A null managedWorktreeId skips this check, so the caller accepts whatever worktree the
    // session currently points to.
    if (expectedId != null && initial.id != expectedId) {
      return failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
    }
    // This is captured before the lock is taken, so the logged duration includes any time spent
    // waiting for the lock.
    val startedAt = System.nanoTime()
    LOG.debug("Executing managed Air worktree commit: id=${initial.id.value}, session=${request.session.threadId}, hostProjectId=${request.hostProjectId}")
    return operationLock(initial.id.value).withLock {
      // Re-read under the lock, because the session may have vanished or moved to another worktree
      // while waiting. For example, an initial id A and a current id B give STALE_STATE.
      val current = status(request.session)
                    ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      if (current.id != initial.id) {
        return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      if (!current.isAvailableForSessionOperation()) {
        return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      }
      // An unresolvable host project fails here, before the try block, so no publish or banner
      // refresh happens in that case.
      val hostProject = request.hostProjectId.findProjectOrNull()
                        ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
      try {
        val operationService = hostProject.serviceAsync<WorkspaceCommitOperationService>()
        val commitToken = WorkspaceCommitToken(request.token)
        val result = operationService.commit(commitToken, request.message, options, selectedFiles, current.id.value).toAirWorktreeSessionOperationResult()
        val commitHash = result.commitHash
        // Only a successful commit that has a hash is recorded. Failures and hashless successes
        // are returned unchanged.
        if (result.successful && commitHash != null) {
          // The "hash^" argument is git's first-parent notation, so the recorded pair spans
          // exactly this one commit.
          val recorded = recordOperation(current, hostProject, AirWorktreeOperationKind.COMMIT, "$commitHash^", commitHash)
          // The commit already exists, so a recording failure only sets postCommitActionFailure
          // and leaves successful as returned.
          result.copy(postCommitActionFailure = !recorded)
        }
        else {
          result
        }
      }
      finally {
        // NonCancellable lets the publish complete even when the coroutine is cancelled or the
        // commit threw. The publish runs on the IO dispatcher.
        withContext(NonCancellable + Dispatchers.IO) { publishFromStore() }
        // This runs after publishing and while still holding the lock, whether the commit
        // succeeded, failed or threw.
        requestSessionBannerRefresh(current.id, "commit")
      }
    }.also { result ->
      LOG.debug("Managed Air worktree commit finished: id=${initial.id.value}, session=${request.session.threadId}, successful=${result.successful}, failure=${result.failure}, durationMs=${elapsedMillis(startedAt)}")
    }
  }
}
