/*
 * Cherry-picks a session's commits from its managed worktree onto a target branch, serialized
 * first per worktree and then per target branch through named operation locks. The session's
 * worktree is validated before and inside the worktree lock, then the host project and target are
 * resolved, and the store is republished and the banner refreshed whatever the outcome.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeSessionCherryPickRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.openapi.components.Service
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
internal class ManagedWorktreeService internal constructor(
  private val sessionGitOperations: AirWorktreeSessionGitOperations,
) {

  // The session state is checked again once the worktree lock is held, since it may have changed while waiting.
  private suspend fun cherryPickSessionCommitsImpl(
    request: AirWorktreeSessionCherryPickRequest,
  ): AirWorktreeSessionOperationResult {
    val initial = status(request.session) ?: return failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    // A worktree id that differs from the request's means the caller acted on an outdated view, so
    // the request is rejected as stale.
    if (initial.id != request.managedWorktreeId) return failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
    val startedAt = System.nanoTime()
    LOG.debug("Cherry-picking managed AIR worktree commits: id=${initial.id.value}, session=${request.session.threadId}, commits=${request.commitHashes.size}, targetBranch=${request.expectedTargetBranchName}")
    val result = operationLock(initial.id.value).withLock {
      val current = status(request.session) ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      if (current.id != request.managedWorktreeId) return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
      if (!isAvailableForSessionOperation(current)) return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      try {
        val project = request.hostProjectId.findProjectOrNull() ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
        // A null target ends the operation with a target-branch failure; like every early return
        // inside the try, it still runs the finally block.
        val target = withContext(Dispatchers.IO) { resolveCherryPickTarget(current, project) } ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.TARGET_BRANCH_UNAVAILABLE)
        // The nested target lock keeps two worktrees from cherry-picking into the same target at
        // once, always taken after the worktree lock.
        operationLock("cherry_pick_target:$target").withLock { sessionGitOperations.cherryPick(current, project, request, target) }
      }
      finally {
        // NonCancellable lets the store be republished even when the coroutine was cancelled mid
        // cherry-pick.
        withContext(NonCancellable + Dispatchers.IO) { publishFromStore() }
        requestSessionBannerRefresh(current.id, "cherry_pick")
      }
    }
    LOG.debug("Managed AIR worktree cherry-pick finished: id=${initial.id.value}, session=${request.session.threadId}, successful=${result.successful}, failure=${result.failure}, durationMs=${elapsedMillis(startedAt)}")
    return result
  }

}
