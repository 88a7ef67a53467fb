/*
 * Declares the backend contract behind a worktree session banner: streaming banner data and
 * cherry-pick reports, and running commit, cherry-pick, review, undo, branch and push operations.
 * Most calls identify the session by AirWorktreeSessionCoordinate, often together with the host
 * ProjectId, while execute, cherry-pick, undo and push calls take request objects instead. Several
 * members have default bodies, so an implementation may leave them out and get an empty or
 * UNKNOWN-failure outcome.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreePushPreparation
import com.intellij.air.shared.worktree.AirWorktreePushRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.AirWorktreeSessionCherryPickRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitExecutionRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitPreparation
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal interface AirWorktreeSessionBannerBackend {
  suspend fun sessionBannerData(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): Flow<AirWorktreeSessionBannerData>

  /**
   * The default emits a single empty list and completes, so an implementation that does not
   * override it exposes no cherry-pick reports.
   */
  suspend fun cherryPickReports(session: AirWorktreeSessionCoordinate): Flow<List<AirWorktreeCherryPickReport>> = flowOf(emptyList())

  suspend fun prepareCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitPreparation

  /**
   * The default returns null instead of an operation result.
   */
  suspend fun openCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
    cherryPickAfterCommit: Boolean,
  ): AirWorktreeSessionOperationResult? = null

  suspend fun executeCommit(request: AirWorktreeSessionCommitExecutionRequest): AirWorktreeSessionOperationResult

  suspend fun commitRange(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitRange

  suspend fun cherryPick(
    project: Project,
    request: AirWorktreeSessionCherryPickRequest,
  ): AirWorktreeSessionOperationResult

  /**
   * The default returns a review carrying an UNKNOWN failure rather than throwing.
   */
  suspend fun cherryPickReview(
    session: AirWorktreeSessionCoordinate,
    reportId: String,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionReview = AirWorktreeSessionReview(failure = AirWorktreeSessionOperationFailure.UNKNOWN)

  /**
   * The default reports an UNKNOWN failure without performing any undo.
   */
  suspend fun undoCherryPick(request: AirWorktreeCherryPickUndoRequest): AirWorktreeSessionOperationResult =
    AirWorktreeSessionOperationResult(failure = AirWorktreeSessionOperationFailure.UNKNOWN)

  suspend fun openBranch(
    session: AirWorktreeSessionCoordinate,
    expectedWorktreeId: ManagedWorktreeId? = null,
  ): AirWorktreeSessionOperationResult

  suspend fun preparePush(session: AirWorktreeSessionCoordinate): AirWorktreePushPreparation

  suspend fun push(
    project: Project,
    request: AirWorktreePushRequest,
  ): AirWorktreeSessionOperationResult
}
