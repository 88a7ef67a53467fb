/*
 * Cherry-picks a session's commits from its managed worktree into a target branch of the host
 * project, guarded by two locks. The request is checked against the session's current worktree
 * both before and after taking the worktree's lock. The host project and target root are then
 * resolved, and the Git work runs under a second lock keyed by that target. Once the checks pass,
 * the store is republished and a banner refresh is requested whatever the outcome, and the result
 * and duration are logged.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.worktree.AirWorktreeSessionCherryPickRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.openapi.components.Service
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService private constructor(
  internal val sessionGitOperations: AirWorktreeSessionGitOperations,
) : AirDurableDirectoryOwner {
  private suspend fun cherryPickSessionCommitsImpl(
    request: AirWorktreeSessionCherryPickRequest,
  ): AirWorktreeSessionOperationResult {
    val initialStatus = status(request.session)
      ?: return failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    // A null id in the request skips the staleness check, so whichever worktree the session
    // currently has is accepted.
    val expectedId = request.managedWorktreeId
    if (expectedId != null && initialStatus.id != expectedId) {
      return failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
    }
    val startedAtNanos = System.nanoTime()
    LOG.debug(
      "Cherry-picking managed Air worktree commits: id=${initialStatus.id.value}, " +
        "session=${request.session.threadId}, commits=${request.commitHashes.size}, " +
        "targetBranch=${request.expectedTargetBranchName}",
    )
    // The lock is keyed by the worktree id value; the status read above can change while waiting
    // for it.
    val result = operationLock(initialStatus.id.value).withLock {
      // The session is checked again under the worktree lock, against the worktree seen before locking.
      val status = status(request.session)
      when {
        status == null -> failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
        status.id != initialStatus.id ->
          failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
        !status.isAvailableForSessionOperation() ->
          failedSessionOperation(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
        else -> {
          try {
            val project = request.hostProjectId.findProjectOrNull()
            if (project == null) {
              failedSessionOperation(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
            } else {
              // Resolution runs on the IO dispatcher; a null target ends the operation before any
              // Git call.
              val target = withContext(Dispatchers.IO) { resolveCherryPickTarget(status, project) }
              if (target == null) {
                failedSessionOperation(AirWorktreeSessionOperationFailure.TARGET_BRANCH_UNAVAILABLE)
              } else {
                // This second key covers the target, so cherry-picks from different worktrees into
                // the same target also contend; the prefix keeps these keys apart from bare
                // worktree ids.
                operationLock("cherry_pick_target:$target").withLock {
                  sessionGitOperations.cherryPick(
                    status = status,
                    project = project,
                    request = request,
                    expectedTargetRoot = target,
                  )
                }
              }
            }
          } finally {
            // NonCancellable lets publishing finish even if the coroutine was cancelled mid
            // cherry-pick; it also runs for the project and target failures above.
            withContext(NonCancellable + Dispatchers.IO) {
              publishFromStore()
            }
            requestSessionBannerRefresh(status.id, "cherry_pick")
          }
        }
      }
    }
    // The duration includes time spent waiting for both locks.
    LOG.debug(
      "Managed Air worktree cherry-pick finished: id=${initialStatus.id.value}, " +
        "session=${request.session.threadId}, successful=${result.successful}, " +
        "failure=${result.failure}, durationMs=${startedAtNanos.elapsedMillis()}",
    )
    return result
  }

}
