/*
 * Loads the commit range of a managed session worktree. It looks up the session's status, takes an
 * operation lock keyed by the worktree id, and checks the status again inside that lock. It then
 * resolves the host project and cherry-pick target before handing the Git work to
 * sessionGitOperations. Each failed check returns a failed range with its own failure reason.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
internal class ManagedWorktreeService internal constructor(
  private val sessionGitOperations: AirWorktreeSessionGitOperations,
) : AirDurableDirectoryOwner {

  /**
   * Loads the commit range of a managed session worktree under the worktree's operation lock.
   */
  suspend fun sessionCommitRange(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitRange {
    // The first lookup only supplies the id for choosing the lock, and a missing session fails
    // before any lock is taken.
    val initialStatus = status(session)
      ?: return failedCommitRange(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    val startedAt = System.nanoTime()
    LOG.debug("Loading managed Air worktree commit range: id=${initialStatus.id.value}, session=${session.threadId}")
    return operationLock(initialStatus.id.value).withLock {
      val status = status(session) ?: return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      // The status is read again under the lock because it may have changed while waiting. A
      // different worktree id means the held lock belongs to another worktree, so this reports
      // STALE_STATE.
      if (status.id != initialStatus.id) {
        return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      if (!status.isAvailableForSessionOperation()) {
        return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      }
      val hostProject = hostProjectId.findProjectOrNull()
        ?: return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
      // Target resolution runs on the IO dispatcher while the lock stays held, so other operations
      // on this worktree wait for it.
      val targetBranchRoot = withContext(Dispatchers.IO) { resolveCherryPickTarget(status, hostProject) }
        ?: return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.TARGET_BRANCH_UNAVAILABLE)
      sessionGitOperations.commitRange(status, hostProject, targetBranchRoot)
    }.also {
      // This logs every result returned from the lock block, failed ranges included.
      LOG.debug(
        "Managed Air worktree commit range loaded: " +
        "id=${initialStatus.id.value}, session=${session.threadId}, commits=${it.commits.size}, " +
        "targetBranch=${it.targetBranchName}, failure=${it.failure}, durationMs=${elapsedMillis(startedAt)}"
      )
    }
  }
}
