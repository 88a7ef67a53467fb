/*
 * Cherry-picks a worktree session's review into a host project, and undoes such cherry-picks, with
 * both calls wrapped in telemetry. The review path reads the session status and locks on that
 * status's id. It then reads the status again inside the lock and only then hands off to the git
 * operations. Each problem found along the way returns a failed review carrying a failure code.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.sync.withLock

/**
 * Application-level service, so one instance serves every project and the host project is resolved
 * on each call from its id.
 */
@Service(Service.Level.APP)
class ManagedWorktreeService(
  private val sessionGitOperations: AirWorktreeSessionGitOperations,
) {
  suspend fun cherryPickReview(
    session: AirWorktreeSessionCoordinate,
    reportId: String,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionReview = AirWorktreeTelemetry.capture(::cherryPickReviewFailure) {
    cherryPickReviewImpl(session, reportId, hostProjectId)
  }

  private suspend fun cherryPickReviewImpl(
    session: AirWorktreeSessionCoordinate,
    reportId: String,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionReview {
    // This first read only supplies the lock key; a missing session fails before any lock is
    // taken.
    val initial = status(session) ?: return failedSessionReview(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    return operationLock(initial.id.value).withLock {
      // The worktree may have changed while waiting for the lock, so its status is read again.
      val current = status(session)
      if (current == null) {
        return@withLock failedSessionReview(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      }
      // A different id means the session was replaced while waiting, so the lock held no longer
      // guards it.
      if (current.id != initial.id) {
        return@withLock failedSessionReview(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      // The host project is looked up under the lock, so if it cannot be found the call fails
      // without touching git.
      val hostProject = hostProjectId.findProjectOrNull()
                        ?: return@withLock failedSessionReview(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
      sessionGitOperations.reviewCherryPick(
        status = current,
        hostProject = hostProject,
        reportId = reportId,
      )
    }
  }

  /**
   * Unlike the review path, undo is recorded as a terminal telemetry event.
   */
  suspend fun undoCherryPick(request: AirWorktreeCherryPickUndoRequest): AirWorktreeSessionOperationResult =
    AirWorktreeTelemetry.captureTerminalEvent(
      name = "worktree.cherry_pick.finished",
      eventFor = ::undoCherryPickEvent,
    ) {
      undoCherryPickImpl(request)
    }

}
