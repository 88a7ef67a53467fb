/*
 * Serves reviews of worktree session operations and undoes cherry-picks, wrapping each public call
 * in AirWorktreeTelemetry capture around a private implementation. A review reads the session's
 * current status, resolves the host project from its id, then hands both to
 * AirWorktreeSessionGitOperations.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCherryPickRunMode
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeReviewKind
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull

@Service(Service.Level.APP)
internal class ManagedWorktreeService(
  private val sessionGitOperations: AirWorktreeSessionGitOperations,
) : AirDurableDirectoryOwner {

  suspend fun operationReview(
    session: AirWorktreeSessionCoordinate,
    reportId: String,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionReview {
    // singleOrNull gives null when zero or several reports carry reportId, so the kind is set only
    // for exactly one match. This status read is separate from the one inside operationReviewImpl.
    val operationReviewKind = status(session)
      ?.cherryPickReports
      ?.singleOrNull { it.id == reportId }
      ?.let { AgentWorktreeReviewKind.CHERRY_PICK }
    // The event builder gets the review and any failure. Success is recorded as failure being
    // null, and outcome is taken from the review's inspection collection state when present.
    return AirWorktreeTelemetry.capture(telemetrySessionIdOf(session), { review, failure ->
      AgentWorktreeTelemetryEvent.WorktreeReviewServed(
        sessionId = "",
        reviewKind = operationReviewKind ?: AgentWorktreeReviewKind.CHERRY_PICK,
        success = failure == null,
        outcome = review?.inspection?.collectionState,
        failure = failure,
      )
    }) {
      operationReviewImpl(session, reportId, hostProjectId)
    }
  }

  private suspend fun operationReviewImpl(
    session: AirWorktreeSessionCoordinate,
    reportId: String,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionReview {
    // The session is looked up before the project, so a missing session reports SESSION_NOT_FOUND
    // even if the host project is also gone.
    val current = status(session) ?: return failedSessionReview(
      AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND,
    )
    val hostProject = hostProjectId.findProjectOrNull() ?: return failedSessionReview(
      AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE,
    )
    return sessionGitOperations.reviewOperation(current, hostProject, reportId)
  }

  suspend fun undoCherryPick(request: AirWorktreeCherryPickUndoRequest): AirWorktreeSessionOperationResult {
    return AirWorktreeTelemetry.captureTerminalEvent(
      eventName = "worktree.cherry_pick.finished",
      sessionId = telemetrySessionIdOf(request.session),
      event = {
        (this as? AgentWorktreeTelemetryEvent.WorktreeCherryPickRun)
          ?.copy(mode = AgentWorktreeCherryPickRunMode.UNDO)
          ?: this
      },
    ) {
      undoCherryPickImpl(request)
    }
  }

}
