/*
 * Application-level service that runs worktree session operations while holding a per-worktree
 * lock keyed by the worktree id's value. Both locked paths read the session's status again inside
 * the lock. They reject it if it is missing, if its id no longer matches the one the caller
 * started with, or if the worktree is unavailable, and only then do git work. Commit-range loading
 * also resolves the host project and the cherry-pick target branch before handing off to
 * sessionGitOperations.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeSessionCherryPickRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
public class ManagedWorktreeService internal constructor(
  private val sessionGitOperations: AirWorktreeSessionGitOperations,
) {

  /**
   * Runs a caller-supplied action against the current status while holding the worktree's lock. A
   * failed check returns a failure result without calling action. The finally requests a banner
   * refresh even when action throws, but not after an early failure, because those returns come
   * before the try.
   */
  internal suspend fun runCommitUiOperation(
    session: AirWorktreeSessionCoordinate,
    id: ManagedWorktreeId,
    action: suspend (ManagedWorktreeStatus) -> AirWorktreeSessionOperationResult,
  ): AirWorktreeSessionOperationResult {
    return operationLock(id.value).withLock {
      val current = status(session)
                    ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      if (current.id != id) {
        return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      if (!isAvailableForSessionOperation(current)) {
        return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      }
      try {
        action(current)
      }
      finally {
        requestSessionBannerRefresh(id = id, reason = "commit_ui")
      }
    }
  }

  public suspend fun sessionCommitRange(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitRange {
    // This first read only supplies the id to lock on. Status is read again inside the lock
    // because it may change while waiting, and a different id then yields STALE_STATE rather than
    // working on another worktree.
    val initial = status(session) ?: return failedCommitRange(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    val startedAt = System.nanoTime()
    LOG.debug("Loading managed AIR worktree commit range: id=${initial.id.value}, session=${session.threadId}")
    val result = operationLock(initial.id.value).withLock {
      val current = status(session)
                    ?: return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      if (current.id != initial.id) {
        return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      if (!isAvailableForSessionOperation(current)) {
        return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      }
      val project = hostProjectId.findProjectOrNull()
                    ?: return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
      // Target resolution runs on the IO dispatcher but still inside the lock. A null target ends
      // with TARGET_BRANCH_UNAVAILABLE.
      val target = withContext(Dispatchers.IO) { resolveCherryPickTarget(current, project) }
                   ?: return@withLock failedCommitRange(AirWorktreeSessionOperationFailure.TARGET_BRANCH_UNAVAILABLE)
      sessionGitOperations.commitRange(current, project, target)
    }
    // Logged only for calls that reached the lock; a missing session on the first read returns
    // before this.
    LOG.debug(
      "Managed AIR worktree commit range loaded: id=${initial.id.value}, session=${session.threadId}, commits=${result.commits.size}, targetBranch=${result.targetBranchName}, failure=${result.failure}, durationMs=${elapsedMillis(startedAt)}"
    )
    return result
  }

  public suspend fun cherryPickSessionCommits(
    request: AirWorktreeSessionCherryPickRequest,
  ): AirWorktreeSessionOperationResult {
    // Records the first-class attributes as target branch not created and commit count null. The
    // cherry-pick itself goes unchanged to cherryPickSessionCommitsImpl.
    return AirWorktreeTelemetry.captureTerminalEvent(
      finishedName = "worktree.cherry_pick.finished",
      firstClassAttributes = {
        logicalIntegerAttribute(AirWorktreeTelemetry.attrTargetBranchCreated, false)
        logicalIntegerAttribute(AirWorktreeTelemetry.attrCommitCount, null)
      },
    ) {
      cherryPickSessionCommitsImpl(request)
    }
  }
}
