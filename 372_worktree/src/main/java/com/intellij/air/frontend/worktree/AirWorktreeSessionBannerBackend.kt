/*
 * Declares the backend contract behind a worktree session banner: reactive flows that carry banner
 * state and cherry-pick or operation reports, plus one-shot suspend calls to prepare and run
 * commits, cherry-picks, undo, branch and commit opening, and pushes. Every one-shot call returns
 * a nullable result. Some members have default bodies, so an implementation only has to supply the
 * abstract ones. The defaults behave differently: the report flows emit empty lists, review and
 * undo return an UNKNOWN failure, and openCommit returns null.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreeOperationReport
import com.intellij.air.shared.worktree.AirWorktreePushPreparation
import com.intellij.air.shared.worktree.AirWorktreePushRequest
import com.intellij.air.shared.worktree.AirWorktreePushResult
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

/** Actions for the worktree session banner. */
interface AirWorktreeSessionBannerBackend {
  /** Reactive state for the session banner of the given host project. */
  suspend fun sessionBannerData(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): Flow<AirWorktreeSessionBannerData?>

  /**
   * The default flow emits one empty list and then completes. A caller that collects it gets a
   * finished stream, not one that stays open waiting for reports.
   */
  suspend fun cherryPickReports(session: AirWorktreeSessionCoordinate): Flow<List<AirWorktreeCherryPickReport>> = flowOf(emptyList())

  /**
   * Same default as cherryPickReports: a single empty list, then completion.
   */
  suspend fun operationReports(session: AirWorktreeSessionCoordinate): Flow<List<AirWorktreeOperationReport>> = flowOf(emptyList())

  suspend fun prepareCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitPreparation?

  suspend fun executeCommit(request: AirWorktreeSessionCommitExecutionRequest): AirWorktreeSessionOperationResult?

  suspend fun commitRange(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitRange?

  suspend fun cherryPick(
    project: Project,
    request: AirWorktreeSessionCherryPickRequest,
  ): AirWorktreeSessionOperationResult?

  suspend fun operationReview(
    session: AirWorktreeSessionCoordinate,
    reportId: String,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionReview? = AirWorktreeSessionReview(
    failure = AirWorktreeSessionOperationFailure.UNKNOWN,
  )

  /**
   * The default returns a result carrying UNKNOWN failure instead of null. Callers see an explicit
   * failed outcome here, while openCommit's default gives them null.
   */
  suspend fun undoCherryPick(request: AirWorktreeCherryPickUndoRequest): AirWorktreeSessionOperationResult? =
    AirWorktreeSessionOperationResult(
      failure = AirWorktreeSessionOperationFailure.UNKNOWN,
    )

  /**
   * The default ignores every argument, including cherryPickAfterCommit, and returns null.
   */
  suspend fun openCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
    cherryPickAfterCommit: Boolean,
  ): AirWorktreeSessionOperationResult? = null

  /**
   * Kotlin overrides inherit this null default for expectedWorktreeId and cannot redeclare it, so
   * callers may omit the argument on any implementation.
   */
  suspend fun openBranch(
    session: AirWorktreeSessionCoordinate,
    expectedWorktreeId: ManagedWorktreeId? = null,
  ): AirWorktreeSessionOperationResult?

  suspend fun preparePush(session: AirWorktreeSessionCoordinate): AirWorktreePushPreparation?

  suspend fun push(
    project: Project,
    request: AirWorktreePushRequest,
  ): AirWorktreePushResult?
}
