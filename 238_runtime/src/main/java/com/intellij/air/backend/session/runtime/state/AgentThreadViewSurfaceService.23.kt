/*
 * Helpers for backend Agent Thread View surfaces: they find the effective project, request or
 * frontend surface that a view refers to, fill in provider content config from the agent registry,
 * and plan resume launches for rebind targets. They also check retained runtime claims and turn
 * internal surface records into the shared state objects. Most helpers on
 * AgentThreadViewOpenSurfaceState prefer the client-reported frontendSurface and fall back to the
 * request descriptor. Archive lookups and launch planning are suspend functions that fetch
 * IntelliJ services with serviceAsync. Failures there are logged and turned into "not archived" or
 * a null result.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.AgentLaunchContributions
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.allSupportedInteractionSurfaces
import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionRebindHintsSource
import com.intellij.air.backend.session.api.AgentSessionScopedRefreshSignalSource
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.resolveArchivedSessionState
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.backend.session.launch.touchInitialPromptDeliveryPaths
import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.backend.session.launch.AgentThreadLaunchPlanner
import com.intellij.air.backend.session.runtime.service.AgentThreadArchiveService
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchAction
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentSessionRuntimeStartOwner
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewProviderContentConfig
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimRequest
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceInitialMessageState
import com.intellij.air.shared.session.AgentThreadViewSurfaceInitialPromptState
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.session.AgentThreadViewSurfaceRebindTarget
import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.canStartTerminalProcess
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Package-wide logger, named after the surface service class, used here and by other files of the
 * package.
 */
internal val LOG = logger<AgentThreadViewSurfaceService>()

internal val RUNTIME_STOP_CONFIRMATION_TIMEOUT: Duration = 5.seconds
private const val MAX_PROMPT_DELIVERY_ATTEMPTS = 3
internal val PROMPT_DELIVERY_RETRY_BACKOFF = listOf(1.seconds, 4.seconds, 10.seconds)

/**
 * Returns the first open, non-disposed project whose locationHash matches, or null when no open
 * project matches, for example after that project was closed.
 */
fun findOpenProjectByLocationHash(locationHash: String): Project? {
  return ProjectManager.getInstance().openProjects
    .firstOrNull { !it.isDisposed && it.locationHash == locationHash }
}

/**
 * Keeps ProjectManager's order of open projects, skips disposed ones, and drops duplicate hashes
 * through the LinkedHashSet.
 */
internal fun collectOpenProjectLocationHashes(): Set<String> {
  return ProjectManager.getInstance().openProjects
    .asSequence()
    .filterNot(Project::isDisposed)
    .map(Project::getLocationHash)
    .toCollection(LinkedHashSet())
}

/**
 * Either source may match: the request descriptor is checked first, then the frontend surface. A
 * surface whose request matches counts as a match even if its frontend surface points at another
 * thread. normalizedProjectPath must be in the form produced by toLegacySourceProjectPath, because
 * both sides are compared in that form.
 */
private fun AgentThreadViewOpenSurfaceState.matchesThread(
  normalizedProjectPath: String,
  threadIdentity: String,
  launchTargetId: AgentLaunchTargetId,
  subAgentId: String?,
): Boolean {
  // let on a null request yields null, so the explicit == true is needed to turn that case into
  // "no match" rather than a compile error.
  if (request?.let { request ->
      request.descriptor.sessionWorkspaceId.toLegacySourceProjectPath() == normalizedProjectPath &&
        request.descriptor.threadIdentity == threadIdentity &&
        request.descriptor.launchTargetId == launchTargetId &&
        request.descriptor.subAgentId == subAgentId
    } == true) {
    return true
  }
  // With no frontend surface the ?: false makes the result false.
  return frontendSurface?.let { surface ->
    surface.workspaceId.toLegacySourceProjectPath() == normalizedProjectPath &&
      surface.threadIdentity == threadIdentity &&
      surface.launchTargetId == launchTargetId &&
      surface.subAgentId == subAgentId
  } ?: false
}

/**
 * Only a blank projectDirectory is refused, with a warning. A non-blank value is not checked for
 * existence or format here.
 */
internal fun AgentThreadViewSurfaceRef.isAddressable(): Boolean {
  if (projectDirectory.isNotBlank()) return true
  LOG.warn("Refused Agent Thread View surface ${surfaceKey.value} of '${workspaceId.value}': the project directory is blank")
  return false
}

/**
 * Copies the identity fields of the ref one to one. The ref's pending timestamps and surface key
 * are not carried into the selection.
 */
private fun AgentThreadViewSurfaceRef.toTabSelection(): AgentThreadViewSelection {
  return AgentThreadViewSelection(
    workspaceId = workspaceId,
    threadIdentity = threadIdentity,
    threadId = threadId,
    launchTargetId = launchTargetId,
    subAgentId = subAgentId,
    projectDirectory = projectDirectory,
  )
}

/**
 * Returns null unless some source gives a non-blank directory. Identity comes from the frontend
 * surface when present, but the directory may still come from the request. For example, a frontend
 * surface with a blank directory and a request with a non-blank one yields a selection mixing
 * both.
 */
private fun AgentThreadViewOpenSurfaceState.toTabSelection(): AgentThreadViewSelection? {
  val directory = effectiveProjectDirectory() ?: return null
  frontendSurface?.let { surface ->
    return AgentThreadViewSelection(
      workspaceId = surface.workspaceId,
      threadIdentity = surface.threadIdentity,
      threadId = surface.threadId,
      launchTargetId = surface.launchTargetId,
      subAgentId = surface.subAgentId,
      projectDirectory = directory,
    )
  }
  // Without a frontend surface, a missing request also means no selection.
  val request = request ?: return null
  return AgentThreadViewSelection(
    workspaceId = request.descriptor.sessionWorkspaceId,
    threadIdentity = request.descriptor.threadIdentity,
    threadId = request.descriptor.threadId,
    launchTargetId = request.descriptor.launchTargetId,
    subAgentId = request.descriptor.subAgentId,
    projectDirectory = directory,
  )
}

/**
 * Prefers the frontend surface. Otherwise it builds a ref from the request, but only when the
 * request carries a surfaceKey, since a ref cannot exist without one.
 */
internal fun AgentThreadViewOpenSurfaceState.effectiveSurface(): AgentThreadViewSurfaceRef? {
  frontendSurface?.let { return it }
  val request = request ?: return null
  val surfaceKey = request.surfaceKey ?: return null
  return AgentThreadViewSurfaceRef(
    surfaceKey = surfaceKey,
    workspaceId = request.descriptor.sessionWorkspaceId,
    projectDirectory = request.descriptor.projectDirectory,
    threadIdentity = request.descriptor.threadIdentity,
    threadId = request.descriptor.threadId,
    launchTargetId = request.descriptor.launchTargetId,
    subAgentId = request.descriptor.subAgentId,
    pendingCreatedAtMs = request.descriptor.pendingCreatedAtMs,
    pendingFirstInputAtMs = request.descriptor.pendingFirstInputAtMs,
    pendingLaunchMode = request.descriptor.pendingLaunchMode,
  )
}

/**
 * A blank directory counts as missing, so a blank frontend value falls through to the request's
 * directory. When both are blank the result is null.
 */
internal fun AgentThreadViewOpenSurfaceState.effectiveProjectDirectory(): String? {
  return frontendSurface?.projectDirectory?.takeIf { it.isNotBlank() }
    ?: request?.descriptor?.projectDirectory?.takeIf { it.isNotBlank() }
}

/**
 * Falls back field by field. A present frontend surface with a null pendingCreatedAtMs still
 * yields the request's value, so the effective pending fields can come from different sources.
 */
internal fun AgentThreadViewOpenSurfaceState.effectivePendingCreatedAtMs(): Long? {
  return frontendSurface?.pendingCreatedAtMs ?: request?.descriptor?.pendingCreatedAtMs
}

internal fun AgentThreadViewOpenSurfaceState.effectivePendingFirstInputAtMs(): Long? {
  return frontendSurface?.pendingFirstInputAtMs ?: request?.descriptor?.pendingFirstInputAtMs
}

internal fun AgentThreadViewOpenSurfaceState.effectivePendingLaunchMode(): String? {
  return frontendSurface?.pendingLaunchMode ?: request?.descriptor?.pendingLaunchMode
}

/**
 * Only the frontend surface carries this timestamp; the request is never consulted.
 */
internal fun AgentThreadViewOpenSurfaceState.effectiveNewThreadRebindRequestedAtMs(): Long? {
  return frontendSurface?.newThreadRebindRequestedAtMs
}

/**
 * Recomputes the provider content config from the backend registry. It returns the same instance
 * when no provider can be found or the computed config equals the existing one, so a copy is only
 * made on a real change.
 */
internal fun AgentThreadViewOpenRequest.withBackendProviderContentConfig(): AgentThreadViewOpenRequest {
  val providerId = resolveProviderForContentConfig() ?: return this
  val providerContentConfig = resolveProviderContentConfig(providerId, descriptor.launchTargetId)
  if (descriptor.providerContentConfig == providerContentConfig) return this
  return copy(descriptor = descriptor.copy(providerContentConfig = providerContentConfig))
}

/**
 * Lookup order: the new-thread provider id, then the agent in the parsed thread identity, then the
 * provider id of the stored config. An id that AgentId.fromOrNull rejects falls through to the
 * next source.
 */
private fun AgentThreadViewOpenRequest.resolveProviderForContentConfig(): AgentId? {
  descriptor.newThreadProviderId?.let(AgentId::fromOrNull)?.let { return it }
  parseAgentThreadIdentity(descriptor.threadIdentity)?.agentId?.let(AgentId::fromOrNull)?.let { return it }
  descriptor.providerContentConfig?.providerId?.let(AgentId::fromOrNull)?.let { return it }
  return null
}

/**
 * An agent missing from the registry gets a config that holds only its providerId, with the other
 * fields left at their defaults.
 */
private fun resolveProviderContentConfig(
  agent: AgentId,
  launchTargetId: AgentLaunchTargetId,
): AgentThreadViewProviderContentConfig {
  val providerDescriptor = Agents.find(agent)
    ?: return AgentThreadViewProviderContentConfig(providerId = agent.value)
  // Surfaces declared by the agent are joined with those offered by launch contributions.
  // distinct() keeps the first occurrence, so declared surfaces stay ahead of contributed ones.
  val supportedInteractionSurfaces = providerDescriptor.launchCapabilities.supportedInteractionSurfaces +
    AgentLaunchContributions.offeredInteractionSurfaces(agent)
  val surfaceIds = supportedInteractionSurfaces
    .map { it.value }
    .distinct()
  // The declared default is used only if it is among the supported surfaces. If an agent declares
  // a default that no capability or contribution supports, the terminal surface is used instead.
  val defaultInteractionSurfaceId = providerDescriptor.launchCapabilities
    .defaultInteractionSurface
    .takeIf { it in supportedInteractionSurfaces }
    ?.value
    ?: AgentThreadInteractionSurfaces.TERMINAL.value
  // With several matching sources, only a single non-ACP-inventory one is taken.
  val rebindSource = Agents.threadSources()
    .filter { source ->
      source.agentId == agent && source.sourceKey.launchTargetId == launchTargetId
    }
    .filterIsInstance<AgentSessionRebindHintsSource>()
    .let { candidates ->
      if (candidates.size > 1) {
        // For example, one ACP-inventory and one other source gives the other source. Two
        // ACP-inventory sources, or two other sources, give null, and the feature is then reported
        // as unsupported.
        candidates.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
      }
      else {
        // With no candidate, singleOrNull gives null; with exactly one, it is taken whatever its
        // discovery kind.
        candidates.singleOrNull()
      }
    }
  // Uses the same pick rule as the rebind source. Here the mere presence of a picked source turns
  // on scoped refresh signal reconciliation.
  val refreshSignalSource = Agents.threadSources()
    .filter { source ->
      source.agentId == agent && source.sourceKey.launchTargetId == launchTargetId
    }
    .filterIsInstance<AgentSessionScopedRefreshSignalSource>()
    .let { candidates ->
      if (candidates.size > 1) {
        candidates.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
      }
      else {
        candidates.singleOrNull()
      }
    }
  // Pending-tab rebind needs both a picked source and its own canBindPendingOpenThreadViewTabs
  // flag set.
  return AgentThreadViewProviderContentConfig(
    providerId = agent.value,
    supportedInteractionSurfaceIds = surfaceIds,
    defaultInteractionSurfaceId = defaultInteractionSurfaceId,
    supportsPendingOpenThreadViewTabRebind = rebindSource?.canBindPendingOpenThreadViewTabs == true,
    supportsScopedRefreshSignalReconciliation = refreshSignalSource != null,
  )
}

/**
 * Unarchives the given thread when a replica or archived-state source reports it as archived.
 * Failures to resolve the archived state are logged and treated as "not archived".
 */
private suspend fun unarchiveSwitchCounterpartIfArchived(
  project: Project,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  workspaceId: SessionWorkspaceId,
  threadId: String,
) {
  // The replica source must be unique: if two materialized-replica sources match the agent and
  // launch target, neither is used.
  val materializedReplicaSource = Agents.threadSources()
    .singleOrNull { source ->
      source.agentId == agentId &&
        source.launchTargetId == launchTargetId &&
        source.discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
    }
  // Picks the archived-state source by the same rule as the content config: the sole candidate, or
  // the sole non-ACP-inventory one when there are several.
  val archivedSource = Agents.threadSources()
    .filter { source ->
      source.agentId == agentId && source.sourceKey.launchTargetId == launchTargetId
    }
    .filterIsInstance<AgentSessionArchivedSource>()
    .let { candidates ->
      if (candidates.size > 1) {
        candidates.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
      }
      else {
        candidates.singleOrNull()
      }
    }
  // Returns early without fetching any service when neither kind of source exists for this agent
  // and launch target.
  if (materializedReplicaSource == null && archivedSource == null) return
  val refreshService = serviceAsync<AgentThreadRefreshService>()
  // The provider project directory for the workspace is looked up once and fed to whichever
  // archived check runs.
  val providerProjectDirectory = refreshService.contentRepository.findProviderProjectDirectory(workspaceId)
  val archived = try {
    // When both sources exist the replica wins. A null from isArchived counts as not archived
    // because of the == true.
    if (materializedReplicaSource != null) {
      serviceAsync<StructuredSessionReplicaService>()
        .isArchived(LocalSessionIdentity(providerProjectDirectory, LocalSessionId(threadId))) == true
    }
    else {
      checkNotNull(archivedSource)
        .resolveArchivedSessionState(providerProjectDirectory, threadId, project)
    }
  }
  catch (throwable: Throwable) {
    // Control-flow exceptions such as coroutine cancellation are rethrown before logging, so only
    // real failures become false.
    rethrowControlFlowException(throwable)
    LOG.warn("Failed to resolve archived state for surface switch of $agentId:$threadId", throwable)
    false
  }
  // A thread that is not archived, or whose state could not be resolved, is left alone.
  if (!archived) return
  val archiveService = serviceAsync<AgentThreadArchiveService>()
  // Unarchives exactly one thread target, built from the same workspace, agent, thread and launch
  // target that were checked.
  archiveService.unarchiveThreads(
    listOf(ArchiveThreadTarget.Thread(workspaceId, agentId, threadId, launchTargetId))
  )
}

/**
 * Plans a resume launch for the rebind target on its single resolved interaction surface.
 * Returns null when the surface can't be resolved or planning fails.
 */
internal suspend fun resolveRebindTargetLaunch(target: AgentThreadViewSurfaceRebindTarget): AgentThreadViewRebindTargetLaunch? {
  // The surface must resolve to a single id before any planning. A null here is logged and
  // returned without entering the try block.
  val interactionSurface = resolveTargetInteractionSurface(target)
  if (interactionSurface == null) {
    LOG.warn(
      "Launch target '${target.launchTargetId}' for agent '${target.agentId}' is missing or " +
        "has ambiguous interaction surfaces"
    )
    return null
  }
  return try {
    // Computing the project path inside the try means a failure there also ends as a logged null.
    val projectPath = target.workspaceId.toLegacySourceProjectPath()
    // Planning runs on Dispatchers.Default. Failures from it, other than control-flow exceptions,
    // are logged and turned into a null result.
    val launchSpec = withContext(Dispatchers.Default) {
      AgentThreadLaunchPlanner.plan(
        AgentThreadLaunchIntent(
          projectPath,
          target.projectDirectory,
          AgentThreadLaunchOperation.RESUME,
          target.threadId,
          temporaryAgentThreadLaunchProfile(
            AgentLaunchRoute(
              agentId = target.agentId,
              launchTargetId = target.launchTargetId,
              interactionSurfaceId = interactionSurface,
            ),
          ).toAgentThreadLaunchSettingsDto(),
        ),
      ).launchSpec
    }
    // Pairs the resolved surface with the planned spec so callers use the same surface that the
    // plan was made for.
    AgentThreadViewRebindTargetLaunch(
      interactionSurfaceId = interactionSurface,
      launchSpec = launchSpec,
    )
  }
  catch (throwable: Throwable) {
    rethrowControlFlowException(throwable)
    LOG.warn(
      "Failed to resolve threadView open target launch spec for " +
        "${target.agentId}:${target.workspaceId.value}:${target.threadId}",
      throwable,
    )
    null
  }
}

/**
 * For the agent's terminal launch target, the terminal surface is used only if the agent's
 * descriptor supports it. Any other target needs exactly one contribution with that launch target,
 * offering exactly one surface. A contribution offering two surfaces, or two contributions for the
 * target, gives null.
 */
private fun resolveTargetInteractionSurface(target: AgentThreadViewSurfaceRebindTarget): AgentThreadInteractionSurfaceId? {
  val interactionSurface = if (target.launchTargetId == terminalAgentLaunchTargetId(target.agentId)) {
    val agentDescriptor = Agents.find(target.agentId) ?: return null
    AgentThreadInteractionSurfaces.TERMINAL.takeIf { surfaceId ->
      agentDescriptor.allSupportedInteractionSurfaces().contains(surfaceId)
    }
  } else {
    AgentLaunchContributions.forProvider(target.agentId)
      .singleOrNull { contribution -> contribution.launchTargetId == target.launchTargetId }
      ?.supportedInteractionSurfaces?.singleOrNull()
  }
  return interactionSurface
}

/**
 * Builds an open request from a rebind target, with isRebindTarget set to true and the surface and
 * launch spec produced by resolveRebindTargetLaunch.
 */
private fun AgentThreadViewSurfaceRebindTarget.toOpenRequest(
  surfaceKey: AgentThreadViewSurfaceKey,
  launchSpec: AgentThreadLaunchSpec,
  interactionSurface: AgentThreadInteractionSurfaceId,
): AgentThreadViewOpenRequest {
  return AgentThreadViewOpenRequest(
    surfaceKey = surfaceKey,
    descriptor = AgentThreadViewSurfaceDescriptor(
      sessionWorkspaceId = workspaceId,
      projectDirectory = projectDirectory,
      threadIdentity = threadIdentity,
      launchTargetId = launchTargetId,
      threadId = threadId,
      threadTitle = threadTitle,
      threadActivity = threadActivity,
      interactionSurface = interactionSurface,
      isRebindTarget = true,
    ),
    launchSpec = launchSpec,
  )
}

/**
 * Only the two explicit no-start phases opt out. A null request, a null deferred start state or
 * any other phase counts as taking part in the pending-thread lifecycle.
 */
internal fun AgentThreadViewOpenSurfaceState.participatesInPendingThreadLifecycle(): Boolean =
  when (request?.deferredStartState?.phase) {
    AgentThreadViewDeferredStartPhase.SUCCESS_NO_START,
    AgentThreadViewDeferredStartPhase.FAILURE_NO_START,
      -> false
    else -> true
  }

/**
 * Whether the surface is attached and its request still describes a pending thread.
 */
internal fun SurfaceRecord.isAttachedPendingSurface(): Boolean =
  presentationIntent == AgentThreadViewSurfacePresentationIntent.ATTACHED &&
    request?.descriptor?.representsPendingThread() == true

/**
 * Pending if either the descriptor's threadId or the thread id parsed from threadIdentity is a
 * pending id. An identity that cannot be parsed counts as not pending unless threadId already is.
 */
internal fun AgentThreadViewSurfaceDescriptor.representsPendingThread(): Boolean {
  if (isAgentThreadPendingThreadId(threadId)) return true
  val identityThreadId = parseAgentThreadIdentity(threadIdentity)?.threadId ?: return false
  return isAgentThreadPendingThreadId(identityThreadId)
}

/**
 * Null, blank and unparsable directories are skipped silently. normalize() removes "." and ".."
 * segments, so equivalent spellings of one path collapse in the set. Each workspace's set keeps
 * first-insertion order.
 */
internal fun recordProjectDirectory(
  projectDirectoriesByWorkspaceId: LinkedHashMap<SessionWorkspaceId, LinkedHashSet<Path>>,
  workspaceId: SessionWorkspaceId,
  projectDirectory: String?,
) {
  projectDirectory?.let(::normalizeAirPath)?.takeIf(String::isNotBlank)?.let(::parseAirPathOrNull)?.normalize()
    ?.let { directory ->
      projectDirectoriesByWorkspaceId.computeIfAbsent(workspaceId) { LinkedHashSet() }.add(directory)
    }
}

/**
 * Every identifying string must be non-blank and the generation non-negative, so generation 0 is
 * accepted while -1 is refused.
 */
internal fun AgentThreadViewRetainedRuntimeClaimRequest.isWellFormedRetainedRuntimeClaim(): Boolean {
  return surfaceKey.tabKey.isNotBlank() &&
    authority.backendEpoch.isNotBlank() &&
    authority.incarnation.isNotBlank() &&
    runtimeClaimId.isNotBlank() &&
    runtimeThreadIdentity.isNotBlank() &&
    runtimeThreadId.isNotBlank() &&
    runtimeGeneration >= 0L &&
    descriptor.projectDirectory.isNotBlank()
}

/**
 * Compares only thread identity and thread id; workspace, launch target and sub-agent are not
 * checked here.
 */
internal fun AgentThreadViewSurfaceDescriptor.matchesRuntimeClaimIdentity(
  claim: AgentThreadViewRetainedRuntimeClaimRequest,
): Boolean {
  return threadIdentity == claim.runtimeThreadIdentity && threadId == claim.runtimeThreadId
}

/**
 * The key leaves out threadId and interactionSurface. Two descriptors with the same workspace,
 * identity, launch target and sub-agent map to one session even if they use different surfaces.
 */
fun AgentThreadViewSurfaceDescriptor.sessionKey(): AgentThreadViewSessionKey =
  AgentThreadViewSessionKey(
    workspaceId = sessionWorkspaceId,
    threadIdentity = threadIdentity,
    launchTargetId = launchTargetId,
    subAgentId = subAgentId,
  )

internal fun AgentThreadViewSurfaceDescriptor.addressesSameSessionAs(
  other: AgentThreadViewSurfaceDescriptor,
): Boolean = sessionKey() == other.sessionKey()

/**
 * A start is spent only when no runtime claim holds the record and its phase is Failure or
 * SuccessWithoutStart.
 */
internal fun SurfaceRecord.hasSpentStartPhase(): Boolean =
  runtimeClaim == null &&
    (phase is AgentThreadViewSurfacePhase.Failure || phase is AgentThreadViewSurfacePhase.SuccessWithoutStart)

internal fun keyedRequestDescription(request: AgentThreadViewOpenRequest): String =
  "${request.descriptor.threadIdentity} (${request.descriptor.launchTargetId})"

/**
 * Logs only when a presentation command was issued. Without one the open is not logged at all.
 */
internal fun logPresentedSurfaceOpen(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  request: AgentThreadViewOpenRequest,
  presentationCommand: AgentThreadViewSurfacePresentationCommand?,
  reusedSessionSurface: Boolean,
) {
  presentationCommand ?: return
  LOG.info(
    "Registered Thread View surface ${surfaceKey.tabKey}: ${request.surfaceLogDescription()}, " +
      "presentation=$presentationCommand, reusedSessionSurface=$reusedSessionSurface, " +
      "project=${project.locationHash}"
  )
}

/**
 * A missing sub-agent is printed as "none" so log lines keep a fixed set of fields.
 */
private fun AgentThreadViewOpenRequest.surfaceLogDescription(): String {
  val descriptorValue = descriptor
  val workspaceId = descriptorValue.sessionWorkspaceId.value
  val threadIdentity = descriptorValue.threadIdentity
  val threadId = descriptorValue.threadId
  val launchTargetId = descriptorValue.launchTargetId
  val interactionSurface = descriptorValue.interactionSurface
  val runtimeStartOwner = descriptorValue.runtimeStartOwner
  val subAgentId = descriptorValue.subAgentId ?: "none"
  return "workspace=$workspaceId, identity=$threadIdentity, thread=$threadId, " +
    "target=$launchTargetId, surface=$interactionSurface, " +
    "runtimeOwner=$runtimeStartOwner, subAgent=$subAgentId"
}

/**
 * Both conditions are needed: the frontend terminal must own the runtime start, and the launch
 * spec must allow starting a terminal process.
 */
internal fun AgentThreadViewOpenRequest.startsFrontendTerminal(): Boolean =
  descriptor.runtimeStartOwner == AgentSessionRuntimeStartOwner.FRONTEND_TERMINAL &&
    launchSpec.canStartTerminalProcess

/**
 * Whether both descriptors address the same runtime: workspace, thread, sub-agent and interaction surface.
 */
private fun AgentThreadViewSurfaceDescriptor.representsSameRuntimeAs(
  other: AgentThreadViewSurfaceDescriptor,
): Boolean {
  return sessionWorkspaceId == other.sessionWorkspaceId &&
    threadIdentity == other.threadIdentity &&
    threadId == other.threadId &&
    subAgentId == other.subAgentId &&
    interactionSurface == other.interactionSurface
}

/**
 * The ref's thread fields are compared with the claim's runtime identity and id, while workspace
 * and sub-agent come from the claim's descriptor. Interaction surface is not compared here.
 */
private fun AgentThreadViewSurfaceRef.representsSameRuntimeAs(
  claim: AgentThreadViewRetainedRuntimeClaimRequest,
): Boolean {
  return workspaceId == claim.descriptor.sessionWorkspaceId &&
    threadIdentity == claim.runtimeThreadIdentity &&
    threadId == claim.runtimeThreadId &&
    subAgentId == claim.descriptor.subAgentId
}

/**
 * The adopted request uses AgentThreadLaunchSpec.NONE, so the request itself carries nothing to
 * launch; the runtime is described by the claim.
 */
internal fun AgentThreadViewRetainedRuntimeClaimRequest.toAdoptedSurfaceRequest(): AgentThreadViewOpenRequest {
  return AgentThreadViewOpenRequest(
    surfaceKey = surfaceKey,
    descriptor = descriptor,
    launchSpec = AgentThreadLaunchSpec.NONE,
  )
}

/**
 * Copies the claim's runtime fields one to one into the backend's record of the claim.
 */
internal fun AgentThreadViewRetainedRuntimeClaimRequest.toBackendRuntimeClaim(): BackendRetainedRuntimeClaim {
  return BackendRetainedRuntimeClaim(
    claimId = runtimeClaimId,
    threadIdentity = runtimeThreadIdentity,
    threadId = runtimeThreadId,
    generation = runtimeGeneration,
  )
}

internal fun BackendRetainedRuntimeClaim.matchesIdentity(
  claim: AgentThreadViewRetainedRuntimeClaimRequest,
): Boolean {
  return threadIdentity == claim.runtimeThreadIdentity && threadId == claim.runtimeThreadId
}

/**
 * Only Ready and Active phases carry a generation, from the start ticket and runtimeGeneration
 * respectively. An Active phase with a null generation, and every other phase, give null.
 */
internal fun SurfaceRecord.authoritativeRuntimeGeneration(): Long? {
  return when (val phase = phase) {
    is AgentThreadViewSurfacePhase.Ready -> phase.startTicket.generation
    is AgentThreadViewSurfacePhase.Active -> phase.runtimeGeneration
    else -> null
  }
}

/**
 * The record's projectLocationHash is what fills sourceProjectPath of the open state.
 */
internal fun SurfaceRecord.toOpenSurfaceState(): AgentThreadViewOpenSurfaceState {
  return AgentThreadViewOpenSurfaceState(
    sourceProjectPath = projectLocationHash,
    request = request,
    frontendSurface = frontendSurface,
    materialized = materialized,
    selected = selected,
  )
}

/**
 * A record lacking either a request or a phase has no surface state to publish and yields null.
 */
internal fun SurfaceRecord.toSurfaceState(surfaceKey: AgentThreadViewSurfaceKey): AgentThreadViewSurfaceState? {
  val openRequest = request ?: return null
  val phase = phase ?: return null
  return AgentThreadViewSurfaceState(
    surfaceKey = surfaceKey,
    incarnation = incarnation,
    descriptor = openRequest.descriptor,
    phase = phase,
    presentationIntent = presentationIntent,
    initialMessage = openRequest.toSurfaceInitialMessageState(promptDelivery),
    promptDeliveryStatus = promptDelivery?.status,
    lastPromptDeliveryFailure = promptDelivery?.toFailureState(),
    destination = openRequest.destination,
  )
}

/**
 * Returns this unchanged when the plan has no startup launch spec override. Otherwise the plan is
 * rebuilt, passing only the delivery with its startup part ignored.
 */
internal fun AgentThreadViewOpenRequest.withStartupDeliveryIgnored(): AgentThreadViewOpenRequest {
  if (initialMessageDispatchPlan.startupLaunchSpecOverride == null) return this
  return copy(
    initialMessageDispatchPlan = AgentInitialPromptLaunchPlan(
      delivery = initialMessageDispatchPlan.withStartupDeliveryIgnored(),
    ),
  )
}

/**
 * Building the state also touches the prompt record's delivery paths, so this has a side effect on
 * every call, not only when a state is returned.
 */
private fun AgentThreadViewOpenRequest.toSurfaceInitialMessageState(
  promptDelivery: BackendPromptDeliveryTicket?,
): AgentThreadViewSurfaceInitialMessageState? {
  val delivery = initialMessageDispatchPlan.delivery
  delivery.promptRecord?.deliveryPaths?.let(::touchInitialPromptDeliveryPaths)
  // The terminal dispatch is only exposed while no prompt delivery ticket exists.
  val terminalDispatch = delivery.terminalDispatch.takeIf { promptDelivery == null }
  val promptRecord = delivery.promptRecord
  // With no prompt record, and the terminal dispatch hidden or absent, there is no initial message
  // state.
  if (promptRecord == null && terminalDispatch == null) return null
  return AgentThreadViewSurfaceInitialMessageState(
    prompt = promptRecord?.let {
      AgentThreadViewSurfaceInitialPromptState(
        mode = it.mode,
        token = it.token,
        status = it.deliveryStatus,
        channel = it.deliveryChannel,
        deliveryPaths = it.deliveryPaths,
      )
    },
    terminalDispatch = terminalDispatch,
  )
}

/**
 * Unlike authoritativeRuntimeGeneration, this never returns null. Non-running phases and an Active
 * phase without a generation both report 0.
 */
internal fun AgentThreadViewSurfacePhase.terminalGeneration(): Long =
  when (this) {
    is AgentThreadViewSurfacePhase.Ready -> startTicket.generation
    is AgentThreadViewSurfacePhase.Active -> runtimeGeneration ?: 0L
    else -> 0L
  }

/**
 * A provider prompt is pending only when exactly one dispatch step remains from stepIndex on. For
 * example, three steps with stepIndex 2 leave one step. A stepIndex at or past the end leaves none
 * and gives null.
 */
internal fun AgentThreadViewOpenRequest.pendingProviderPrompt(): PendingProviderPrompt? {
  val delivery = initialMessageDispatchPlan.delivery
  val terminalDispatch = delivery.terminalDispatch ?: return null
  val providerStep = terminalDispatch.steps
    .drop(terminalDispatch.stepIndex)
    .singleOrNull()
    ?: return null
  if (providerStep.action != AgentInitialMessageDispatchAction.PROVIDER) return null
  // Text is trimmed, so a whitespace-only provider step gives null.
  val prompt = providerStep.text.trim().takeIf(String::isNotEmpty) ?: return null
  // Without a prompt record the token is null and the mode defaults to STANDARD.
  return PendingProviderPrompt(
    token = delivery.promptRecord?.token,
    prompt = prompt,
    mode = delivery.promptRecord?.mode ?: AgentInitialMessageMode.STANDARD,
  )
}

/**
 * Makes a snapshot: the outer map is a new LinkedHashMap in source order, mapValues keeps inner
 * key order, and each list is copied into a new ArrayList. Later changes to the source lists do
 * not show in the result.
 */
internal fun <K, P, T> LinkedHashMap<K, LinkedHashMap<P, MutableList<T>>>.toImmutableNestedListMap(): Map<K, Map<P, List<T>>> {
  val copy = LinkedHashMap<K, Map<P, List<T>>>(size)
  for ((outerKey, values) in this) {
    copy[outerKey] = values.mapValues { (_, list) -> ArrayList(list) }
  }
  return copy
}
