/*
 * Serves the backend side of the Thread View RPC API, turning each client request into a call on a
 * project-scoped service. Almost every method first resolves a project, trying the request's
 * projectId, then a lookup by workspace id, or for some requests a legacy project path. When none
 * matches, it answers with a "not accepted" or "unavailable" reply rather than throwing. The
 * resolved project and the request then go to AgentThreadViewSurfaceService or to the refresh,
 * read, rename or archive services. restoreSurface is the longest path: it checks visibility,
 * skips work for surfaces already registered, validates the session, picks a restore plan and only
 * then opens the surface.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.backend.session.model.ThreadActionTarget
import com.intellij.air.backend.session.notifyAgentThreadViewScopedRefresh
import com.intellij.air.backend.session.runtime.frame.AgentSessionsWindowHost
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenRequest
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceOpenPresentation
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentThreadViewArchiveThreadRequest
import com.intellij.air.shared.session.AgentThreadViewArchiveThreadResult
import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewBackendOpenRequest
import com.intellij.air.shared.session.AgentThreadViewBackendOpenResult
import com.intellij.air.shared.session.AgentThreadViewBindPendingSurfaceRequest
import com.intellij.air.shared.session.AgentThreadViewBindPendingSurfaceResult
import com.intellij.air.shared.session.AgentThreadViewGoToSourceProjectRequest
import com.intellij.air.shared.session.AgentThreadViewGoToSourceProjectResult
import com.intellij.air.shared.session.AgentThreadViewOpenRelatedRequest
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryRequest
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryResult
import com.intellij.air.shared.session.AgentThreadViewRenameThreadRequest
import com.intellij.air.shared.session.AgentThreadViewRenameThreadResult
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimRequest
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceClosedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceHostChangedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceMaterializedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreDiscardReason
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceRuntimeTerminatedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceSelectedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceSnapshotRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceSnapshotResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceTerminalLostRequest
import com.intellij.air.shared.session.AgentThreadViewTerminalStartResultRequest
import com.intellij.air.shared.session.AgentThreadViewTerminalTitleThreadRebindRequest
import com.intellij.air.shared.session.matchesCurrentThread
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.codeWithMe.ClientId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.findProjectOrNull
import com.intellij.platform.rpc.topics.impl.RemoteTopicSubscribersManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.collections.listOf
import kotlin.collections.mapOf
import kotlin.text.isBlank

/**
 * The class has no fields, so each call works only from its request and the services it looks up.
 * No call depends on an earlier call to this class.
 */
internal class AgentThreadViewBackendApiImpl : AgentThreadViewBackendApi {
  /**
   * A descriptor with no resolvable project is rejected and logged. A null key from openOrUpdate
   * is also reported as accepted = false, so accepted = true always comes with a non-null
   * surfaceKey.
   */
  override suspend fun openThreadView(request: AgentThreadViewBackendOpenRequest): AgentThreadViewBackendOpenResult {
    val descriptor = request.descriptor
    // Lookup order: an explicit projectId that still maps to an open project wins; otherwise the
    // descriptor's sessionWorkspaceId is tried; only if both fail does the run block log and
    // return.
    val project = request.projectId?.findProjectOrNull()
      ?: findOpenSourceProject(descriptor.sessionWorkspaceId)
      ?: run {
        LOG.warn("Cannot open Thread View surface: no open project for ${descriptor.surfaceLogDescription()}")
        return AgentThreadViewBackendOpenResult(accepted = false)
      }
    // Opens with AgentThreadLaunchSpec.NONE and FOCUS presentation. restoreSurface, by contrast,
    // may pass a launch spec resolved from a Resume plan.
    val surfaceKey = AgentThreadViewSurfaceService.getInstance().openOrUpdate(
      project = project,
      request = AgentThreadViewOpenRequest(descriptor = descriptor, launchSpec = AgentThreadLaunchSpec.NONE),
      presentation = AgentThreadViewSurfaceOpenPresentation.FOCUS,
    ) ?: return AgentThreadViewBackendOpenResult(accepted = false)
    return AgentThreadViewBackendOpenResult(accepted = true, surfaceKey = surfaceKey)
  }

  /**
   * Unlike the other handlers there is no workspace fallback here: only request.projectId is
   * consulted, so a null or stale id always rejects the request.
   */
  override suspend fun openRelatedThreadView(request: AgentThreadViewOpenRelatedRequest): AgentThreadViewBackendOpenResult {
    val project = request.projectId?.findProjectOrNull()
    if (project == null) {
      LOG.warn("Cannot open a related Thread View surface of ${request.parentSurfaceKey.value}: no open project")
      return AgentThreadViewBackendOpenResult(accepted = false)
    }
    val surfaceKey = AgentThreadViewSurfaceService.getInstance()
      .openRelatedSurface(
        project = project,
        parentSurfaceKey = request.parentSurfaceKey,
        subAgentId = request.subAgentId,
        title = request.title,
      ) ?: return AgentThreadViewBackendOpenResult(accepted = false)
    return AgentThreadViewBackendOpenResult(accepted = true, surfaceKey = surfaceKey)
  }

  override suspend fun surfaceStateSnapshot(request: AgentThreadViewSurfaceSnapshotRequest): AgentThreadViewSurfaceSnapshotResult {
    // Suspends until the calling client, taken from ClientId.current, has a remote topic
    // subscription. This runs before the project lookup, so a ProjectUnavailable reply also waits
    // for it.
    RemoteTopicSubscribersManager.getInstance().awaitClientSubscription(ClientId.current)
    // workspaceId is optional in this request. If both it and projectId are null or unresolvable,
    // the reply is ProjectUnavailable, not an empty snapshot.
    val project = request.projectId?.findProjectOrNull()
      ?: request.workspaceId?.let { findOpenSourceProject(it) }
      ?: return AgentThreadViewSurfaceSnapshotResult.ProjectUnavailable
    return AgentThreadViewSurfaceSnapshotResult.Available(
      AgentThreadViewSurfaceService.getInstance().surfaceStateSnapshot(project),
    )
  }

  /**
   * Returns false without touching the surface service when no project is found; otherwise the
   * service's own Boolean is passed back unchanged.
   */
  override suspend fun terminalStartResult(request: AgentThreadViewTerminalStartResultRequest): Boolean {
    val project = request.projectId?.findProjectOrNull()
      ?: request.workspaceId?.let { findOpenSourceProject(it) }
      ?: return false
    return AgentThreadViewSurfaceService.getInstance().terminalStartResult(project, request)
  }

  /**
   * The surface key and incarnation are forwarded as they are; matching them against the
   * registered surface is left to AgentThreadViewSurfaceService.restartLostTerminal.
   */
  override suspend fun restartLostSurfaceTerminal(request: AgentThreadViewSurfaceTerminalLostRequest): Boolean {
    val project = request.projectId?.findProjectOrNull()
      ?: request.workspaceId?.let { findOpenSourceProject(it) }
      ?: return false
    return AgentThreadViewSurfaceService.getInstance().restartLostTerminal(project, request.surfaceKey, request.incarnation)
  }

  /**
   * This is the one handler that does not bail out on a missing project: project may be null here
   * and is passed on to the surface service, which decides the claim result.
   */
  override suspend fun reconcileRetainedRuntime(request: AgentThreadViewRetainedRuntimeClaimRequest):
    AgentThreadViewRetainedRuntimeClaimResult {
    val project = request.projectId?.findProjectOrNull()
      ?: findOpenSourceProject(request.descriptor.sessionWorkspaceId)
    return AgentThreadViewSurfaceService.getInstance().reconcileRetainedRuntime(project, request)
  }

  override suspend fun surfaceRuntimeTerminated(request: AgentThreadViewSurfaceRuntimeTerminatedRequest): Boolean {
    val project = request.projectId?.findProjectOrNull()
      ?: request.workspaceId?.let { findOpenSourceProject(it) }
      ?: return false
    return AgentThreadViewSurfaceService.getInstance().surfaceRuntimeTerminated(project, request)
  }

  override suspend fun restoreSurface(request: AgentThreadViewSurfaceRestoreRequest): AgentThreadViewSurfaceRestoreResult {
    // The visibility check runs before any project lookup. A hidden project directory yields
    // Discarded(WORKSPACE_DISABLED) even when a matching project is open.
    if (!AgentSessionWorkspaceIntegration.isVisible(request.descriptor.projectDirectory)) {
      return AgentThreadViewSurfaceRestoreResult.Discarded(
        reason = AgentThreadViewSurfaceRestoreDiscardReason.WORKSPACE_DISABLED,
      )
    }
    val project = request.projectId?.findProjectOrNull()
      ?: findOpenSourceProject(request.descriptor.sessionWorkspaceId)
      ?: run {
        LOG.warn("Cannot restore Thread View surface ${request.surfaceKey.value}: no open project for ${request.descriptor.sessionWorkspaceId.value}")
        return AgentThreadViewSurfaceRestoreResult.Unavailable
      }
    val surfaceIdentity = "Thread View surface ${request.surfaceKey.value}"
    val descriptorIdentity = request.descriptor.surfaceLogDescription()
    val surfaceService = AgentThreadViewSurfaceService.getInstance()
    // A surface key that is already registered is accepted at once, without validation or
    // launching. Repeated restores of the same key are therefore answered with Accepted.
    if (surfaceService.hasSurface(project, request.surfaceKey)) {
      LOG.info("$surfaceIdentity restore accepted: already registered, $descriptorIdentity, project=${project.locationHash}")
      return AgentThreadViewSurfaceRestoreResult.Accepted
    }
    val descriptor = request.descriptor
    // The provider-side project directory is looked up by the descriptor's workspace id and handed
    // to validation together with the recognized thread sources and the structured replica
    // service.
    val providerProjectDirectory = serviceAsync<AgentThreadRefreshService>()
      .contentRepository
      .findProviderProjectDirectory(descriptor.sessionWorkspaceId)
    // Validation receives the project found by workspace id, not the project resolved above. It
    // can therefore see null even when request.projectId resolved to an open project.
    val validation = validateRestoredSession(
      descriptor = descriptor,
      recognizedAgents = Agents.threadSources(),
      project = findOpenSourceProject(descriptor.sessionWorkspaceId),
      providerProjectDirectory = providerProjectDirectory,
      structuredReplica = serviceAsync<StructuredSessionReplicaService>(),
    )
    // Any validation result other than Accepted, such as a Discarded or Unavailable value, is
    // logged through its string form and returned to the client as the final answer.
    if (validation != AgentThreadViewSurfaceRestoreResult.Accepted) {
      LOG.info("$surfaceIdentity restore $validation: $descriptorIdentity")
      return validation
    }
    // Attach restores with no launch spec, Refused ends as Unavailable, and Resume resolves a
    // launch spec on Dispatchers.Default before the surface is opened.
    val launchSpec = when (val plan = resolveRestorePlan(request)) {
      is AgentThreadViewSurfaceRestorePlan.Attach -> AgentThreadLaunchSpec.NONE
      is AgentThreadViewSurfaceRestorePlan.Refused -> {
        LOG.warn("$surfaceIdentity restore refused: ${plan.reason}")
        return AgentThreadViewSurfaceRestoreResult.Unavailable
      }
      is AgentThreadViewSurfaceRestorePlan.Resume -> {
        try {
          withContext(Dispatchers.Default) {
            resolveLaunchSpec(plan, project)
          }
        }
        catch (t: Throwable) {
          // Control-flow throwables such as coroutine cancellation are rethrown first. Only
          // remaining failures are logged and mapped to Unavailable.
          rethrowControlFlowException(t)
          LOG.warn("Failed to restore Thread View surface ${request.surfaceKey.value}", t)
          return AgentThreadViewSurfaceRestoreResult.Unavailable
        }
      }
    }
    // The surface is reopened under the client's own surfaceKey and destination, so the client's
    // key stays valid. A null result means the project went away between lookup and open.
    val restoredSurfaceKey = surfaceService.openOrUpdate(
      project = project,
      request = AgentThreadViewOpenRequest(
        surfaceKey = request.surfaceKey,
        descriptor = descriptor,
        launchSpec = launchSpec,
        destination = request.destination,
      ),
    )
    if (restoredSurfaceKey == null) {
      LOG.info("$surfaceIdentity restore rejected: project became unavailable, $descriptorIdentity, project=${project.locationHash}")
      return AgentThreadViewSurfaceRestoreResult.Unavailable
    }
    LOG.info("$surfaceIdentity restore accepted: registered, $descriptorIdentity, project=${project.locationHash}")
    return AgentThreadViewSurfaceRestoreResult.Accepted
  }

  /**
   * Needs an open project found by workspace id, a known provider id, a provider/launch target
   * that allows pending binding, and non-blank surface key and pending identity. If any is missing
   * the reply is accepted = false.
   */
  override suspend fun bindPendingSurfaceToDiscoveredThread(
    request: AgentThreadViewBindPendingSurfaceRequest,
  ): AgentThreadViewBindPendingSurfaceResult {
    // The legacy path is derived once and used twice: to resolve the launch directory for the
    // rebind target and, normalized, as the single key of the rebind map below.
    val projectDirectory = request.workspaceId.toLegacySourceProjectPath()
    val project = findOpenSourceProject(request.workspaceId)
      ?: return AgentThreadViewBindPendingSurfaceResult(accepted = false)
    val providerId = AgentId.fromOrNull(request.providerId)
      ?: return AgentThreadViewBindPendingSurfaceResult(accepted = false)
    if (!Agents.threadSources().canBindPendingSurface(providerId, request.launchTargetId) ||
      request.surfaceKey.value.isBlank() ||
      request.pendingThreadIdentity.isBlank()
    ) {
      return AgentThreadViewBindPendingSurfaceResult(accepted = false)
    }
    // A null rebind target stops the request here, before any rebinding is scheduled.
    val rebindTarget = service<AgentThreadReadService>().resolvePendingThreadRebindTarget(
      identity = request.workspaceId,
      providerId = providerId,
      launchTargetId = request.launchTargetId,
      pendingThreadId = request.pendingThreadId,
      participatesInPendingThreadLifecycle = request.participatesInPendingThreadLifecycle,
      projectDirectory = resolveLaunchProjectDirectory(projectDirectory, project),
    ) ?: return AgentThreadViewBindPendingSurfaceResult(accepted = false)
    // The map holds exactly one project entry with one request. This call's return value is not
    // used, and the accepted reply is built right after it with the target's thread identity.
    service<AgentThreadRefreshService>().rebindPendingSurfacesInBackground(
      providerId = providerId,
      requestsByProject = mapOf(
        normalizeAirPath(projectDirectory) to listOf(
          AgentThreadViewPendingSurfaceRebindRequest(
            surfaceKey = request.surfaceKey,
            pendingThreadIdentity = request.pendingThreadIdentity,
            rebindTarget = rebindTarget,
          ),
        ),
      ),
    )
    return AgentThreadViewBindPendingSurfaceResult(
      accepted = true,
      threadIdentity = rebindTarget.threadIdentity,
    )
  }

  /**
   * Checks run cheapest first: the provider id, then non-blank project path and target thread id,
   * then non-blank surface key and current identity, and only then the project lookup.
   */
  override suspend fun terminalTitleThreadRebindDetected(request: AgentThreadViewTerminalTitleThreadRebindRequest): Boolean {
    val providerId = AgentId.fromOrNull(request.providerId) ?: return false
    val rawProjectPath = request.projectPath.takeUnless { it.isBlank() } ?: return false
    val targetThreadId = request.targetThreadId.takeUnless { it.isBlank() } ?: return false
    if (request.surfaceKey.value.isBlank() || request.currentThreadIdentity.isBlank()) {
      return false
    }
    // Falls back from projectId to the raw legacy path, since this request carries no workspace
    // id.
    val sourceProject = request.projectId
      ?.findProjectOrNull()
      ?: findOpenSourceProjectForLegacyPath(rawProjectPath)
      ?: return false
    // The scoped refresh is sent only when the surface service reports the title observation as
    // applied; otherwise the method returns false and nothing is refreshed.
    if (!AgentThreadViewSurfaceService.getInstance().terminalTitleThreadObserved(sourceProject, request)) return false
    // Refreshes only the target thread: provider, launch target, resolved launch directory, thread
    // id and its new title. The final argument is passed as null.
    notifyAgentThreadViewScopedRefresh(
      providerId,
      request.launchTargetId,
      resolveLaunchProjectDirectory(rawProjectPath, sourceProject),
      targetThreadId,
      request.targetThreadTitle,
      null,
    )
    return true
  }

  /**
   * No project is resolved here. The rename target is built from the request alone, and accepted
   * means only that renameThreadFromSurface returned a non-null job.
   */
  override suspend fun renameThreadFromEditorTab(request: AgentThreadViewRenameThreadRequest): AgentThreadViewRenameThreadResult {
    val providerId = AgentId.fromOrNull(request.providerId) ?: return AgentThreadViewRenameThreadResult(accepted = false)
    val targetThreadId = request.threadId.takeUnless { it.isBlank() } ?: return AgentThreadViewRenameThreadResult(accepted = false)
    val target = ThreadActionTarget.Thread(
      identity = request.workspaceId,
      providerId = providerId,
      threadId = targetThreadId,
      title = request.currentThreadTitle,
      launchTargetId = request.launchTargetId,
    )
    val job = serviceAsync<AgentThreadRenameService>().renameThreadFromSurface(
      surfaceKey = request.surfaceKey,
      currentThreadIdentity = request.currentThreadIdentity,
      target = target,
      requestedName = request.requestedName,
      currentSurfaceActivity = request.currentThreadActivity,
    )
    return AgentThreadViewRenameThreadResult(accepted = job != null)
  }

  /**
   * Three gates give requestApplicable = false: the request no longer matches the current thread,
   * the target cannot be converted, or the archive service does not support that agent and launch
   * target.
   */
  override suspend fun archiveThreadFromEditorTab(request: AgentThreadViewArchiveThreadRequest): AgentThreadViewArchiveThreadResult {
    if (!request.matchesCurrentThread()) {
      return AgentThreadViewArchiveThreadResult(requestApplicable = false)
    }
    val target = request.target.toArchiveThreadTarget() ?: return AgentThreadViewArchiveThreadResult(requestApplicable = false)
    val archiveService = serviceAsync<AgentThreadArchiveService>()
    if (!archiveService.canArchiveTarget(target.agentId, target.launchTargetId)) {
      return AgentThreadViewArchiveThreadResult(requestApplicable = false)
    }
    // The origin descriptor comes from the origin project's surface snapshot. singleOrNull yields
    // null both when no surface has the key and when several do, and the archive then goes ahead
    // without it.
    val originDescriptor = request.originProjectId
      ?.findProjectOrNull()
      ?.let { project -> serviceAsync<AgentThreadViewSurfaceService>().surfaceStateSnapshot(project) }
      ?.surfaces
      ?.singleOrNull { it.surfaceKey == request.surfaceKey }
      ?.descriptor
    val localIdentity = resolveLocalIdentity(request, target, originDescriptor)
    // A blank agentSessionId is treated the same as a missing one, so only non-blank ids reach the
    // archive service.
    val legacyAgentSessionId = originDescriptor
      ?.agentSessionId
      ?.takeIf { it.isNotBlank() }
    // Waits for the archive to finish. A null archive result still yields requestApplicable =
    // true, just with a null result DTO.
    val archiveResult = archiveService.archiveThreadFromSurfaceAndAwait(
      target,
      localIdentity,
      AgentEntryPoint.EDITOR_TAB_POPUP,
      request.preferredSingleArchivedLabel,
      request.originProjectId,
      legacyAgentSessionId,
    )
    return AgentThreadViewArchiveThreadResult(
      requestApplicable = true,
      result = archiveResult?.toDto(),
    )
  }

  /**
   * Only a Thread View opened in the agent sessions window can navigate, and only to a source
   * directory that is not the sessions window host's own project path. Every other case is
   * rejected.
   */
  override suspend fun goToSourceProjectFromEditorTab(request: AgentThreadViewGoToSourceProjectRequest): AgentThreadViewGoToSourceProjectResult {
    val threadViewProject = request.projectId?.findProjectOrNull()
                            ?: return AgentThreadViewGoToSourceProjectResult(accepted = false)
    val sourceProjectDirectory = request.sourceWorkspaceId.toLegacySourceProjectPath()
    if (!threadViewProject.isAgentSessionsWindow() || AgentSessionsWindowHost.isProjectPath(sourceProjectDirectory)) {
      return AgentThreadViewGoToSourceProjectResult(accepted = false)
    }
    // accepted reflects only whether openWorkspaceProject returned a non-null value. It is not
    // waited on here to confirm that the project finished opening.
    val wasOpening = openWorkspaceProject(
      threadViewProject,
      sourceProjectDirectory,
      AgentEntryPoint.EDITOR_TAB_POPUP,
    ) != null
    return AgentThreadViewGoToSourceProjectResult(accepted = wasOpening)
  }

  override suspend fun recoverPromptDelivery(request: AgentThreadViewPromptDeliveryRecoveryRequest):
    AgentThreadViewPromptDeliveryRecoveryResult {
    // Surface-scoped requests carry their ids inside request.surface: its projectId is tried
    // first, then its workspaceId.
    val project = request.surface.projectId?.findProjectOrNull()
      ?: findOpenSourceProject(request.surface.workspaceId)
      ?: return AgentThreadViewPromptDeliveryRecoveryResult(accepted = false)
    return AgentThreadViewSurfaceService.getInstance().recoverPromptDelivery(project, request)
  }

  override suspend fun surfaceMaterialized(request: AgentThreadViewSurfaceMaterializedRequest): Boolean {
    val project = request.surface.projectId?.findProjectOrNull()
      ?: findOpenSourceProject(request.surface.workspaceId)
      ?: return false
    // The authority and the sessions-tool-window hosting flag are passed through unchanged; this
    // method adds nothing but the project lookup.
    return AgentThreadViewSurfaceService.getInstance().surfaceMaterialized(
      project,
      request.surface,
      request.authority,
      request.hostedInSessionToolWindow,
    )
  }

  override suspend fun surfaceClosed(request: AgentThreadViewSurfaceClosedRequest): Boolean {
    val project = request.surface.projectId?.findProjectOrNull()
      ?: findOpenSourceProject(request.surface.workspaceId)
      ?: return false
    // The surface and its authority go to the service as sent; whether the close takes effect is
    // the service's answer.
    return AgentThreadViewSurfaceService.getInstance().surfaceClosed(project, request.surface, request.authority)
  }

  override suspend fun surfaceHostChanged(request: AgentThreadViewSurfaceHostChangedRequest): Boolean {
    val project = request.surface.projectId?.findProjectOrNull()
      ?: findOpenSourceProject(request.surface.workspaceId)
      ?: return false
    // Same lookup as surfaceMaterialized. The new hosting flag is forwarded so the service can
    // record where the surface now lives.
    return AgentThreadViewSurfaceService.getInstance().surfaceHostChanged(
      project,
      request.surface,
      request.authority,
      request.hostedInSessionToolWindow,
    )
  }

  /**
   * Uses the longest fallback chain: the request's projectId, the surface's projectId, the
   * surface's workspaceId, then the legacy projectPath. Because surface is optional, a null
   * surface may reach the service.
   */
  override suspend fun surfaceSelected(request: AgentThreadViewSurfaceSelectedRequest): Boolean {
    val project = request.projectId?.findProjectOrNull()
      ?: request.surface?.projectId?.findProjectOrNull()
      ?: request.surface?.workspaceId?.let { findOpenSourceProject(it) }
      ?: findOpenSourceProjectForLegacyPath(request.projectPath)
      ?: return false
    return AgentThreadViewSurfaceService.getInstance().surfaceSelected(project, request.surface, request.authority)
  }
}
