/*
 * Pushes a managed worktree's session branch and keeps a push counter for each worktree. The push
 * takes the worktree's operation lock, checks the session status, finds its project and runs the
 * git push. It records a successful push as an operation. Once the project is found, it always
 * refreshes the repositories, runs cleanup, bumps the counter and asks for a banner refresh.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.worktree.AirWorktreeOperationKind
import com.intellij.air.shared.worktree.AirWorktreePushRequest
import com.intellij.air.shared.worktree.AirWorktreePushResult
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.coroutineToIndicator
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
internal class ManagedWorktreeService private constructor(
  private val git: AirGitWorktreeOperations,
  private val afterPushCleanup: suspend () -> Unit,
) : AirDurableDirectoryOwner {
  /**
   * Push count per worktree id, starting from an empty map; observers can collect it to notice new
   * pushes.
   */
  private val pushRevisions: MutableStateFlow<Map<ManagedWorktreeId, Long>> = MutableStateFlow(emptyMap())

  // Pushes the session branch under the worktree's operation lock, records a successful push,
  // and always refreshes the session's repositories and push revision afterwards.
  private suspend fun pushSessionBranchImpl(request: AirWorktreePushRequest): AirWorktreePushResult = withContext(Dispatchers.IO) {
    val mutex = operationLock(request.managedWorktreeId.value)
    mutex.withLock {
      // Checks run in order: missing session, then mismatched id, then unavailable worktree, then
      // closed project; the first failure returns without pushing.
      val current = status(request.session) ?: return@withLock AirWorktreePushResult.Failed(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      if (request.managedWorktreeId != null && current.id != request.managedWorktreeId)
        return@withLock AirWorktreePushResult.Failed(AirWorktreeSessionOperationFailure.STALE_STATE)
      if (!isAvailableForSessionOperation(current))
        return@withLock AirWorktreePushResult.Failed(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      val project = resolveStatusProject(current) ?: return@withLock AirWorktreePushResult.Failed(AirWorktreeSessionOperationFailure.SOURCE_PROJECT_CLOSED)
      val result =
        try {
          // The git push runs inside coroutineToIndicator so it gets a progress indicator.
          coroutineToIndicator { AirGitWorktreePush(git).push(Path.of(current.worktreeRootPath), project, request.target) }.also { pushResult ->
            if (pushResult == AirWorktreePushResult.Pushed) {
              // Falls back to the status's exact revision when the target gives no tracking
              // revision.
              val trackingRevision = request.target.trackingRevision ?: current.exactRevision
              if (!recordOperation(
                  status = current,
                  project = project,
                  kind = AirWorktreeOperationKind.PUSH,
                  trackingRevision = trackingRevision,
                  headRevision = request.target.headRevision,
                  branch = request.target.branch,
                  target = "${request.target.remote}/${request.target.targetBranch}",
                )) {
                // Returning from inside the try still runs the finally block, so refresh and
                // cleanup happen even when saving history fails.
                return@withLock AirWorktreePushResult.Failed(AirWorktreeSessionOperationFailure.CHERRY_PICK_HISTORY_SAVE_FAILED)
              }
            }
          }
        }
        finally {
          refreshSessionGitRepositories(current, project)
          // NonCancellable lets cleanup finish even if the caller's coroutine was cancelled during
          // the push.
          withContext(NonCancellable + Dispatchers.IO) { afterPushCleanup() }
          // Missing ids count from 0, so the first push stores 1; the counter grows whether or not
          // the push succeeded.
          pushRevisions.update { revisions -> revisions + (current.id to (revisions.getOrDefault(current.id, 0L) + 1)) }
          requestSessionBannerRefresh(current.id, "push")
        }
      result
    }
  }
}
