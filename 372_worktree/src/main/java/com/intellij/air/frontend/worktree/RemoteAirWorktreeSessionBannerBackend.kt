/*
 * Serves the worktree session banner by forwarding each call to the backend API instance and
 * returning its result unchanged. The exceptions are cherry-pick and push, which run their
 * operation helpers inside a cancellable background progress bound to the given project. The two
 * report flows are built the same way: managed worktree statuses are resolved to this session's
 * status, deduplicated, and then narrowed to one report list each. The object holds no fields, so
 * calls keep no state between them.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBackendApi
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
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.air.shared.worktree.resolveManagedWorktreeSessionStatus
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.project.ProjectId
import fleet.rpc.client.durable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Delegates session banner operations to the backend RPC. It only adds background progress
 * around cherry-pick and push.
 */
internal object RemoteAirWorktreeSessionBannerBackend : AirWorktreeSessionBannerBackend {

  /**
   * Emits the session's cherry-pick reports, and a null status becomes an empty list. The second
   * distinctUntilChanged drops emissions where the status changed but the report list stays equal,
   * for example a status update that only changes operation reports.
   */
  override suspend fun cherryPickReports(
    session: AirWorktreeSessionCoordinate,
  ): Flow<List<AirWorktreeCherryPickReport>> =
    sessionStatus(session)
      .map { it?.cherryPickReports.orEmpty() }
      .distinctUntilChanged()

  /**
   * Same pipeline as cherryPickReports, applied to operationReports, so a change to cherry-pick
   * reports alone produces no new emission here.
   */
  override suspend fun operationReports(
    session: AirWorktreeSessionCoordinate,
  ): Flow<List<AirWorktreeOperationReport>> =
    sessionStatus(session)
      .map { it?.operationReports.orEmpty() }
      .distinctUntilChanged()

  /**
   * The flow is cold, so each collector starts its own subscription to managedStatuses. The two
   * report flows therefore do not share one upstream subscription.
   */
  private fun sessionStatus(
    session: AirWorktreeSessionCoordinate,
  ): Flow<ManagedWorktreeStatus?> =
    flow {
      // The backend instance is fetched inside the durable block rather than captured outside it,
      // so the subscription is built by the code that durable runs.
      durable {
        val backend = AirWorktreeBackendApi.getInstance()
        // Statuses are resolved to this session before deduplicating, so updates for other
        // worktrees that leave this session's status equal are not forwarded.
        emitAll(backend.managedStatuses().map { statuses ->
          statuses.resolveManagedWorktreeSessionStatus(session)
        }.distinctUntilChanged())
      }
    }

  override suspend fun sessionBannerData(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): Flow<AirWorktreeSessionBannerData> {
    return AirWorktreeBackendApi.getInstance().sessionBannerData(session, hostProjectId)
  }

  override suspend fun prepareCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitPreparation {
    return AirWorktreeBackendApi.getInstance().prepareSessionCommit(session, hostProjectId)
  }

  override suspend fun executeCommit(
    request: AirWorktreeSessionCommitExecutionRequest,
  ): AirWorktreeSessionOperationResult {
    return AirWorktreeBackendApi.getInstance().executeSessionCommit(request)
  }

  override suspend fun commitRange(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitRange {
    return AirWorktreeBackendApi.getInstance().sessionCommitRange(session, hostProjectId)
  }

  override suspend fun cherryPick(
    project: Project,
    request: AirWorktreeSessionCherryPickRequest,
  ): AirWorktreeSessionOperationResult {
    // The true argument makes the progress cancellable. Cancelling it cancels the coroutine
    // running cherryPickOperation, so that helper's result is returned only if it finishes.
    return withBackgroundProgress(
      project,
      AirWorktreeBundle.message("worktree.session.banner.cherry.picking"),
      true,
    ) {
      cherryPickOperation(request)
    }
  }

  /**
   * cherryPickAfterCommit is passed through as given, and this method does not run a cherry-pick
   * itself.
   */
  override suspend fun openCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
    cherryPickAfterCommit: Boolean,
  ): AirWorktreeSessionOperationResult {
    return AirWorktreeBackendApi.getInstance()
      .openSessionCommit(
        session,
        hostProjectId,
        cherryPickAfterCommit,
      )
  }

  /**
   * When the backend returns no review for reportId, the null is handed back as is.
   */
  override suspend fun operationReview(
    session: AirWorktreeSessionCoordinate,
    reportId: String,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionReview? {
    return AirWorktreeBackendApi.getInstance().operationReview(session, reportId, hostProjectId)
  }

  override suspend fun undoCherryPick(
    request: AirWorktreeCherryPickUndoRequest,
  ): AirWorktreeSessionOperationResult {
    return AirWorktreeBackendApi.getInstance().undoCherryPick(request)
  }

  /**
   * expectedWorktreeId may be null and is forwarded unchanged to openSessionBranch.
   */
  override suspend fun openBranch(
    session: AirWorktreeSessionCoordinate,
    expectedWorktreeId: ManagedWorktreeId?,
  ): AirWorktreeSessionOperationResult {
    return AirWorktreeBackendApi.getInstance().openSessionBranch(session, expectedWorktreeId)
  }

  override suspend fun preparePush(session: AirWorktreeSessionCoordinate): AirWorktreePushPreparation {
    return AirWorktreeBackendApi.getInstance().prepareSessionPush(session)
  }

  override suspend fun push(
    project: Project,
    request: AirWorktreePushRequest,
  ): AirWorktreePushResult {
    // Uses the same cancellable progress wrapper as cherryPick, with the push title, and returns
    // the result of pushOperation directly.
    return withBackgroundProgress(
      project,
      AirWorktreeBundle.message("worktree.session.push.progress"),
      true,
    ) {
      pushOperation(request)
    }
  }

}
