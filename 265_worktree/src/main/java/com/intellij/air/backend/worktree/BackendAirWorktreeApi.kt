/*
 * Routes each backend worktree request to the service that handles it, with most requests going
 * through the feature flag held by AirWorktreeFeatureState. Most operations call
 * managedWorktrees(), which runs requireEnabled() before resolving ManagedWorktreeService. The
 * commit-view calls (retain, prepare, changeFiles, diff, amendDetails) go straight to
 * AirWorktreeRemoteCommitService. The flow-returning methods follow the enabled flow. When the
 * flag is off they emit a fixed disabled value instead of calling requireEnabled().
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeNavigationTarget
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.backend.worktree.autoDelete.ManagedWorktreeAutoDeleteService
import com.intellij.air.backend.worktree.commit.AirWorktreeCommitUiService
import com.intellij.air.backend.worktree.commit.AirWorktreeRemoteCommitService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AirWorktreeAvailability
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationRequest
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationResult
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreeCommitAmendDetails
import com.intellij.air.shared.worktree.AirWorktreeCommitFileOperation
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitPreview
import com.intellij.air.shared.worktree.AirWorktreeCommitViewRequest
import com.intellij.air.shared.worktree.AirWorktreeCreationCapacity
import com.intellij.air.shared.worktree.AirWorktreePushPreparation
import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.AirWorktreeSessionCherryPickRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitExecutionRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitPreparation
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.ProjectId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Backend implementation of worktree operations.
 */
internal class BackendAirWorktreeApi : AirWorktreeBackendApi {
  /**
   * The result emits once per value of featureState.enabled. Identity state is read from
   * identityStates.value only at that moment, so a later identity change alone produces no new
   * emission until the enabled flag emits again.
   */
  override suspend fun availability(): Flow<AirWorktreeAvailability> {
    // Both services are resolved once, before the flow is built, and captured by the map lambda
    // rather than looked up per emission.
    val featureState = serviceAsync<AirWorktreeFeatureState>()
    val identityService = serviceAsync<ManagedWorktreeIdentityService>()
    return featureState.enabled.map { enabled ->
      if (!enabled) {
        AirWorktreeAvailability(enabled = false)
      }
      else {
        AirWorktreeAvailability(
          enabled = true,
          identityState = identityService.identityStates.value.toAirWorktreeGitIdentityState(),
        )
      }
    }
  }

  override suspend fun capabilities(source: AirWorktreeSource): AirWorktreeCapabilities {
    // Unlike managedWorktrees(), a disabled feature yields a capabilities object with enabled =
    // false instead of going through requireEnabled(), so callers can query this safely while the
    // feature is off.
    if (!serviceAsync<AirWorktreeFeatureState>().isEnabled) {
      return AirWorktreeCapabilities(enabled = false)
    }
    return managedWorktrees().capabilities(source)
  }

  /**
   * Like every expression-bodied delegate below, this passes through managedWorktrees(), so the
   * enabled check runs before ManagedWorktreeService is touched.
   */
  override suspend fun initializeRepository(source: AirWorktreeSource): AirWorktreeCapabilities =
    managedWorktrees().initializeRepository(source)

  override suspend fun validateTemporaryBranch(
    request: AirWorktreeBranchValidationRequest,
  ): AirWorktreeBranchValidationResult = managedWorktrees().validateTemporaryBranch(request)

  override suspend fun openProject(projectPath: String, hostProjectId: ProjectId): ProjectId? {
    serviceAsync<AirWorktreeFeatureState>().requireEnabled()
    // The telemetry lambda sees both the returned project id and any thrown error. An error gives
    // a result and failure reason derived from that error. A null id without an error gives
    // FAILURE with PROJECT_UNAVAILABLE. A non-null id gives SUCCESS with no failure reason.
    return AirWorktreeTelemetry.capture({ projectId: ProjectId?, error: Throwable? ->
      AgentWorktreeTelemetryEvent(
        name = "worktree.navigation.finished",
        result = if (error != null) AirWorktreeTelemetry.result(error)
                 else if (projectId != null) AgentTelemetryResult.SUCCESS else AgentTelemetryResult.FAILURE,
        failureReason = if (error != null) AirWorktreeTelemetry.failure(error)
                        else if (projectId != null) null else AgentWorktreeFailureReason.PROJECT_UNAVAILABLE,
        navigationTarget = AgentWorktreeNavigationTarget.WORKTREE_PROJECT,
      )
    }) {
      // The project path is passed unchanged; hostProjectId is forwarded along with it to the
      // opening service.
      serviceAsync<AirProjectOpeningService>().openProjectPath(projectPath, hostProjectId)
    }
  }

  override suspend fun managedStatus(session: AirWorktreeSessionCoordinate): ManagedWorktreeStatus? {
    val featureState = serviceAsync<AirWorktreeFeatureState>()
    // A disabled feature returns null here rather than calling requireEnabled(), so a status poll
    // while the feature is off gets "no status" instead of a failure.
    if (!featureState.isEnabled) {
      return null
    }
    return managedWorktrees().refreshStatus(session)
  }

  override suspend fun managedStatuses(): Flow<List<ManagedWorktreeStatus>> {
    val featureState = serviceAsync<AirWorktreeFeatureState>()
    // flatMapLatest cancels the previous inner flow whenever the flag changes. Turning the feature
    // off stops forwarding repository changes and emits a single empty list. Turning it on
    // resolves ManagedWorktreeRepositoryState inside the lambda and subscribes to its changes.
    return featureState.enabled.flatMapLatest { enabled ->
      if (!enabled) {
        flowOf(emptyList())
      }
      else {
        serviceAsync<ManagedWorktreeRepositoryState>().changes
      }
    }
  }

  override suspend fun automaticCleanupPreview(daysOfInactivity: Int): List<ManagedWorktreeId> {
    serviceAsync<AirWorktreeFeatureState>().requireEnabled()
    // daysOfInactivity is forwarded unchanged; the returned ids are whatever the auto-delete
    // service reports for that threshold.
    return serviceAsync<ManagedWorktreeAutoDeleteService>().preview(daysOfInactivity)
  }

  override suspend fun creationCapacity(sourceProjectPath: String): AirWorktreeCreationCapacity {
    // sourceProjectPath is a plain path string, not a ProjectId; it reaches the service only after
    // the enabled check in managedWorktrees().
    return managedWorktrees().creationCapacity(sourceProjectPath)
  }

  override suspend fun sessionBannerData(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId?,
  ): Flow<AirWorktreeSessionBannerData> {
    val featureState = serviceAsync<AirWorktreeFeatureState>()
    // Same switching pattern as managedStatuses. While disabled, a single banner with disabled
    // capabilities is emitted. While enabled, the banner flow of ManagedWorktreeService for this
    // session and host project is forwarded, and it is replaced on every flag change.
    return featureState.enabled.flatMapLatest { enabled ->
      if (!enabled) {
        flowOf(AirWorktreeSessionBannerData(capabilities = AirWorktreeCapabilities(enabled = false)))
      }
      else {
        serviceAsync<ManagedWorktreeService>().sessionBannerData(session, hostProjectId)
      }
    }
  }

  override suspend fun prepareSessionPush(session: AirWorktreeSessionCoordinate): AirWorktreePushPreparation {
    return managedWorktrees().prepareSessionPush(session)
  }

  override suspend fun prepareSessionCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitPreparation {
    return managedWorktrees().prepareSessionCommit(session, hostProjectId)
  }

  override suspend fun retainSessionCommitUi(
    session: AirWorktreeSessionCoordinate,
    id: ManagedWorktreeId,
    hostProjectId: ProjectId,
  ): Flow<String> {
    // Goes to AirWorktreeRemoteCommitService directly, so, like the other commit-view calls
    // through sessionCommitAmendDetails, it does not pass through managedWorktrees().
    return serviceAsync<AirWorktreeRemoteCommitService>().retain(session, id, hostProjectId)
  }

  override suspend fun prepareSessionCommitView(
    uiId: String,
    options: AirWorktreeCommitOptions,
    savePaths: List<String>?,
    forceFull: Boolean,
  ): AirWorktreeCommitPreview? {
    // The commit view is addressed by uiId rather than by session. savePaths may be null and is
    // passed as is, together with forceFull; a null preview from the service is returned to the
    // caller unchanged.
    return serviceAsync<AirWorktreeRemoteCommitService>().prepare(uiId, options, savePaths, forceFull)
  }

  override suspend fun changeSessionCommitFiles(
    request: AirWorktreeCommitViewRequest,
    operation: AirWorktreeCommitFileOperation,
  ): AirWorktreeSessionOperationResult {
    // Both the view request and the file operation are forwarded as a pair; the operation result
    // comes straight from the remote commit service.
    return serviceAsync<AirWorktreeRemoteCommitService>().changeFiles(request, operation)
  }

  override suspend fun sessionCommitDiff(request: AirWorktreeCommitViewRequest): AirWorktreeSessionReview? {
    // A null review from the service is passed through as null.
    return serviceAsync<AirWorktreeRemoteCommitService>().diff(request)
  }

  override suspend fun sessionCommitAmendDetails(uiId: String): AirWorktreeCommitAmendDetails? {
    // Keyed by uiId, like prepareSessionCommitView; a null result is passed through.
    return serviceAsync<AirWorktreeRemoteCommitService>().amendDetails(uiId)
  }

  override suspend fun executeSessionCommit(
    request: AirWorktreeSessionCommitExecutionRequest,
  ): AirWorktreeSessionOperationResult {
    // Execution goes to ManagedWorktreeService, not to the remote commit service, so, unlike the
    // commit-view calls above it, it runs the enabled check first.
    return managedWorktrees().executeSessionCommit(request)
  }

  override suspend fun openSessionCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
    cherryPickAfterCommit: Boolean,
  ): AirWorktreeSessionOperationResult {
    // The enabled check is made here explicitly because AirWorktreeCommitUiService.open is called
    // on the type itself rather than on a service obtained through managedWorktrees().
    serviceAsync<AirWorktreeFeatureState>().requireEnabled()
    return AirWorktreeCommitUiService.open(session, hostProjectId, cherryPickAfterCommit)
  }

  override suspend fun sessionCommitRange(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionCommitRange {
    return managedWorktrees().sessionCommitRange(session, hostProjectId)
  }

  override suspend fun cherryPickSessionCommits(
    request: AirWorktreeSessionCherryPickRequest,
  ): AirWorktreeSessionOperationResult {
    return managedWorktrees().cherryPickSessionCommits(request)
  }

  override suspend fun cherryPickReview(
    session: AirWorktreeSessionCoordinate,
    reportId: String,
    hostProjectId: ProjectId,
  ): AirWorktreeSessionReview? {
    return managedWorktrees().cherryPickReview(session, reportId, hostProjectId)
  }

  /**
   * The undo request is forwarded whole; no session or project lookup happens here.
   */
  override suspend fun undoCherryPick(request: AirWorktreeCherryPickUndoRequest): AirWorktreeSessionOperationResult {
    return managedWorktrees().undoCherryPick(request)
  }

  override suspend fun openSessionBranch(
    session: AirWorktreeSessionCoordinate,
    expectedWorktreeId: ManagedWorktreeId?,
  ): AirWorktreeSessionOperationResult {
    // expectedWorktreeId may be null and is passed through to the service unchanged.
    return managedWorktrees().openSessionBranch(session, expectedWorktreeId)
  }

  override suspend fun restore(id: ManagedWorktreeId): ManagedWorktreeStatus {
    return managedWorktrees().restore(id)
  }

  override suspend fun removeFromDisk(id: ManagedWorktreeId): ManagedWorktreeStatus {
    return managedWorktrees().removeFromDisk(id)
  }

  override suspend fun removeExternalFromDisk(workspaceId: SessionWorkspaceId) {
    // Identifies the target by SessionWorkspaceId rather than ManagedWorktreeId and returns
    // nothing, unlike removeFromDisk above.
    managedWorktrees().removeExternalFromDisk(workspaceId)
  }

  override suspend fun retry(id: ManagedWorktreeId): ManagedWorktreeStatus {
    return managedWorktrees().retry(id)
  }

  override suspend fun openOrFocus(id: ManagedWorktreeId, tabAnchorProjectId: ProjectId): ManagedWorktreeStatus {
    return managedWorktrees().openOrFocus(id, tabAnchorProjectId)
  }

  override suspend fun openSourceProject(id: ManagedWorktreeId, tabAnchorProjectId: ProjectId): ProjectId? {
    // A null ProjectId from the service is returned unchanged.
    return managedWorktrees().openSourceProject(id, tabAnchorProjectId)
  }

  /**
   * The check runs before service resolution, so while the feature is disabled
   * ManagedWorktreeService is never requested by any delegate that uses this helper.
   */
  private suspend fun managedWorktrees(): ManagedWorktreeService {
    serviceAsync<AirWorktreeFeatureState>().requireEnabled()
    return serviceAsync<ManagedWorktreeService>()
  }
}
