/*
 * Declares the UI operations that a worktree session banner can ask the frontend to perform. These
 * cover opening a worktree or review view, opening a commit dialog, asking the user about a
 * cherry-pick or a push, and reporting a retained commit or a failure. Every method except the two
 * defaulted ones takes the `Project` as its first argument and suspends, so implementations can
 * show dialogs or switch threads before returning. Two overloads have default bodies that forward
 * to other members, so an implementation must supply only the core methods.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreePushPreparation
import com.intellij.air.shared.worktree.AirWorktreePushUnavailableReason
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.air.thread.view.AgentSessionInput
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId

import kotlinx.coroutines.flow.StateFlow

interface AirWorktreeSessionBannerUiService {
  /**
   * The getter returns null unless it is overridden, so callers must handle an absent input flow.
   */
  val input: StateFlow<AgentSessionInput>? get() = null

  suspend fun openWorktreeReview(project: Project, coordinate: AirWorktreeSessionCoordinate)

  suspend fun openReview(
    project: Project,
    coordinate: AirWorktreeSessionCoordinate,
    review: AirWorktreeSessionReview,
  )

  // By default the file path is ignored and the whole review is opened.
  suspend fun openReview(
    project: Project,
    coordinate: AirWorktreeSessionCoordinate,
    review: AirWorktreeSessionReview,
    filePath: String?,
  ) {
    openReview(project, coordinate, review)
  }

  /**
   * `cherryPickAfterCommit` is passed through unchanged, so the implementation decides whether a
   * cherry-pick follows the commit into the host project named by `hostProjectId`.
   */
  suspend fun openCommit(
    project: Project,
    coordinate: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
    cherryPickAfterCommit: Boolean,
  )

  suspend fun openProjectCommit(project: Project)

  /**
   * The Boolean result is whatever the implementation reports for the user's choice over `range`;
   * the interface adds no meaning to it.
   */
  suspend fun chooseCherryPick(project: Project, range: AirWorktreeSessionCommitRange, commitCount: Int): Boolean

  suspend fun confirmPush(project: Project, prepared: AirWorktreePushPreparation): Boolean

  suspend fun showCommitRetained(project: Project)

  suspend fun showFailure(project: Project, failure: AirWorktreeSessionOperationFailure)

  // By default the reason is ignored and a generic push failure is shown.
  suspend fun showPushUnavailable(project: Project, reason: AirWorktreePushUnavailableReason?): Unit =
    showFailure(project, AirWorktreeSessionOperationFailure.PUSH_FAILED)
}
