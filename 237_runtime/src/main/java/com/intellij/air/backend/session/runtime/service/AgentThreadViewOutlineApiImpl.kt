/*
 * Implements the backend side of an agent thread view's outline: it loads the outline, navigates
 * to an item, reads an item's text and forks a thread from an item. Each public call switches to
 * the IO dispatcher and hands off to a matching work function. The registry, MCP, launch-wait and
 * fork-folder services and the refresh signal are constructor lambdas, so they are looked up only
 * when a call needs them. Their defaults fetch the application instances. The private helpers
 * cover the steps of a fork: registering a destination identity, planning and opening an
 * Air-launched view, signalling a refresh, and abandoning and retiring a destination whose view
 * did not open.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionLaunchWaitService
import com.intellij.air.backend.session.api.AgentSessionOutlineForkSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadOutlineForkResult
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionMcpService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.air.backend.session.launch.buildAgentThreadViewOpenPlan
import com.intellij.air.backend.session.launch.forkedThreadLaunchProfile
import com.intellij.air.backend.session.launch.forkedThreadSurfaceDescriptor
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenRequest
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceOpenPresentation
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadViewOutlineApi
import com.intellij.air.shared.session.AgentThreadViewOutlineItemRequest
import com.intellij.air.shared.session.AgentThreadViewOutlineLoadResult
import com.intellij.air.shared.session.AgentThreadViewOutlineThreadRequest
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** Backend implementation of [AgentThreadViewOutlineApi]. */
public class AgentThreadViewOutlineApiImpl(
  private val sessionIdentityRegistry: suspend () -> SessionIdentityRegistryService = {
    SessionIdentityRegistryService.getInstance()
  },
  private val sessionMcpService: suspend () -> SessionMcpService = {
    SessionMcpService.getInstance()
  },
  private val forkRefresh: (OpenedOutlineFork) -> Unit = { fork ->
    SessionsListFrontendSyncService.getInstance().signalRefresh(fork.destination)
    BackgroundsListFrontendSyncService.getInstance().signalRefresh()
  },
  private val launchWaits: () -> AgentSessionLaunchWaitService = { AgentSessionLaunchWaitService.getInstance() },
  private val forkFolderService: suspend () -> AgentSessionForkFolderService = { AgentSessionForkFolderService.getInstance() },
) : AgentThreadViewOutlineApi {
  // Runs loadOutlineWork on Dispatchers.IO, so any blocking reads happen off the caller's
  // dispatcher; the result is returned unchanged.
  override suspend fun loadOutline(request: AgentThreadViewOutlineThreadRequest): AgentThreadViewOutlineLoadResult =
    withContext(Dispatchers.IO) {
      loadOutlineWork(request)
    }

  // Returns whatever navigateToOutlineItemWork reports, computed on Dispatchers.IO.
  override suspend fun navigateToOutlineItem(request: AgentThreadViewOutlineItemRequest): Boolean =
    withContext(Dispatchers.IO) {
      navigateToOutlineItemWork(request)
    }

  // Returns the item text from loadOutlineItemTextWork, computed on Dispatchers.IO.
  override suspend fun loadOutlineItemText(request: AgentThreadViewOutlineItemRequest): String =
    withContext(Dispatchers.IO) {
      loadOutlineItemTextWork(request)
    }

  override suspend fun forkFromOutlineItem(request: AgentThreadViewOutlineItemRequest): Boolean =
    withContext(Dispatchers.IO) {
      // Of the four work functions, only the fork work receives this instance along with the
      // request.
      forkFromOutlineItemWork(request, this@AgentThreadViewOutlineApiImpl)
    }

  /**
   * Signal the refresh of [fork] best effort: a failure is logged and does not propagate.
   */
  private fun signalForkRefresh(fork: OpenedOutlineFork) {
    try {
      forkRefresh(fork)
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown before logging, so only ordinary
      // failures are swallowed here.
      rethrowControlFlowException(t)
      LOG.warn("Failed to signal the refresh of the opened fork ${fork.threadId} of the destination ${fork.destination}", t)
    }
  }

  /**
   * Open [plannedOpen] through the Air surface service and report whether a view opened. A failed opening is
   * logged and yields false.
   */
  private suspend fun openPlannedFork(
    project: Project,
    plannedOpen: PlannedOutlineForkOpen,
    fork: AgentThreadOutlineForkResult,
  ): Boolean = try {
    // Asks for the FOCUS presentation; a non-null result from openOrUpdate counts as an opened
    // view, and null means false.
    AgentThreadViewSurfaceService.getInstance().openOrUpdate(project, plannedOpen.request, AgentThreadViewSurfaceOpenPresentation.FOCUS) != null
  }
  catch (t: Throwable) {
    // Control-flow exceptions propagate; any other throwable becomes a warning and a false result.
    rethrowControlFlowException(t)
    LOG.warn("Failed to open the fork ${fork.session.sessionId} of the destination ${plannedOpen.fork.destination}", t)
    false
  }

  private suspend fun planAirLaunchedForkOpen(
    project: Project,
    request: AgentThreadViewOutlineItemRequest,
    agentId: String,
    source: AgentSessionOutlineForkSource,
    fork: AgentThreadOutlineForkResult,
    destination: LocalSessionIdentity,
    providerProjectDirectory: String,
  ): PlannedOutlineForkOpen? {
    val threadRequest = request.thread
    // A conflicting identity association makes registration return null, so no plan is produced.
    val forkedThread = registerAirLaunchedFork(source, fork, destination) ?: return null
    // A forked thread without a usable launch profile also yields no plan.
    val launchProfile = forkedThreadLaunchProfile(
      forkedThread = forkedThread,
      currentLaunchProfile = threadRequest.launchProfile,
    ) ?: return null
    val launchSettings = launchProfile.toAgentThreadLaunchSettingsDto()
    // A null or blank project directory in the thread request falls back to the provider's
    // directory; for example "  " resolves to providerProjectDirectory.
    val projectDirectory = threadRequest.projectDirectory?.takeIf(String::isNotBlank)
                           ?: providerProjectDirectory
    // A launch spec overridden by the fork result wins; otherwise a resume launch is planned for
    // the forked thread's id and agent session id.
    val launchSpec = fork.launchSpecOverride
                     ?: planAgentThreadResumeLaunch(
                       sourceProjectPath = threadRequest.sessionWorkspaceId.toLegacySourceProjectPath(),
                       projectDirectory = projectDirectory,
                       agentThreadId = forkedThread.id,
                       launchSettings = launchSettings,
                       agentSessionId = forkedThread.agentSessionId,
                       project = project,
                     ).launchSpec
    // The request uses openPlan.launchSpec rather than launchSpec directly, so whatever the open
    // plan settles on is what launches.
    val openPlan = forkedThread.buildAgentThreadViewOpenPlan(launchSpec)
    val openRequest = AgentThreadViewOpenRequest(
      surfaceDescriptor = forkedThreadSurfaceDescriptor(
        openPlan = openPlan,
        forkedThread = forkedThread,
        sessionWorkspaceId = threadRequest.sessionWorkspaceId,
        projectDirectory = projectDirectory,
        launchProfile = launchProfile,
      ),
      launchSpec = openPlan.launchSpec,
    )
    // Pairs the surface request with the fork details; signalForkRefresh later uses the
    // destination from these details.
    return PlannedOutlineForkOpen(
      request = openRequest,
      fork = OpenedOutlineFork(
        agentId = agentId,
        launchTargetId = threadRequest.launchTargetId,
        projectDirectory = projectDirectory,
        threadId = forkedThread.id,
        activity = forkedThread.activity,
        destination = destination,
      ),
    )
  }

  /**
   * Generate the local identity of the destination thread under [providerProjectDirectory] and register it.
   */
  private suspend fun registerForkDestination(
    source: AgentSessionOutlineForkSource,
    providerProjectDirectory: String,
  ): LocalSessionIdentity {
    // The destination gets a fresh session id from the source, keyed under the provider's project
    // directory.
    val destination = SessionRef(
      projectDirectory = SessionLogPathKey.ofProjectDirectory(providerProjectDirectory),
      sessionId = source.newForkLocalSessionId(),
    ).localIdentity
    // The identity returned by the registry is used, not the locally built one.
    val identity = sessionIdentityRegistry().ensureRegistered(destination).localIdentity
    return identity
  }

  private suspend fun registerAirLaunchedFork(
    source: AgentSessionOutlineForkSource,
    fork: AgentThreadOutlineForkResult,
    destination: LocalSessionIdentity,
  ): AgentThread? {
    val registry = sessionIdentityRegistry()
    // The agent-side identity combines the source agent id, the fork's own session id and the
    // destination's project directory.
    val agentIdentity = resolveIdentity(
      namespaceResolver = DefaultAgentSessionNamespaceResolver,
      agentId = source.agentId,
      agentSessionId = fork.session.sessionId,
      providerProjectDirectory = destination.projectDirectory,
    )
    val lookup = registry.associate(destination, agentIdentity)
    // A Conflict means this agent identity already belongs to other local identities; those are
    // logged and the fork is not opened.
    if (lookup is SessionIdentityLookup.Conflict) {
      LOG.warn(
        "The fork $agentIdentity of the destination $destination belongs to another local identity, so it does not open: " +
        lookup.localIdentities.joinToString(),
      )
      return null
    }
    // The identity returned by recordAirLaunch, not the bare destination, goes into the thread.
    val identity = registry.recordAirLaunch(destination)
    // An archived fork result is marked as discovered in ARCHIVED mode; any other result is
    // ACTIVE.
    return fork.session.toAgentThread(
      agentId = source.agentId,
      launchTargetId = source.launchTargetId,
      discoveredIn = if (fork.archived) AgentSessionDiscoveryMode.ARCHIVED else AgentSessionDiscoveryMode.ACTIVE,
      identity = identity,
    )
  }

  private suspend fun abandonUnopenedFork(
    fork: AgentThreadOutlineForkResult,
    destination: LocalSessionIdentity,
    folderId: SessionFolderId,
  ) {
    LOG.warn("The fork ${fork.session.sessionId} of the destination $destination did not open, so Air abandons it")
    // Abandoning runs NonCancellable, so the cleanup finishes even if the calling coroutine was
    // cancelled.
    withContext(NonCancellable) {
      abandonUnopenedForkWork(fork, destination)
    }
    // Retirement follows the abandon step and is also shielded from cancellation.
    retireForkDestination(destination, folderId, "its fork did not open")
  }

  private fun forkSourceAddress(
    agentId: String,
    threadRequest: AgentThreadViewOutlineThreadRequest,
    providerProjectDirectory: String,
  ): AgentSessionIdentity {
    // Same fallback as the launch plan: a null or blank request directory gives way to the
    // provider's directory.
    val projectDirectory = threadRequest.projectDirectory?.takeIf(String::isNotBlank)
                           ?: providerProjectDirectory
    // The session id is the source thread id, and the directory is normalized before the identity
    // is resolved.
    return resolveIdentity(
      namespaceResolver = DefaultAgentSessionNamespaceResolver,
      agentId = agentId,
      agentSessionId = AgentSessionId(threadRequest.threadId),
      providerProjectDirectory = normalizeAirPath(projectDirectory),
    )
  }

  private suspend fun forkSourceIdentity(
    agentId: String,
    threadRequest: AgentThreadViewOutlineThreadRequest,
    providerProjectDirectory: String,
  ): LocalSessionIdentity? {
    val sourceAddress = forkSourceAddress(agentId, threadRequest, providerProjectDirectory)
    val lookup = sessionIdentityRegistry().resolve(sourceAddress)
    // Only a Found lookup yields an identity; every other lookup result gives null.
    return (lookup as? SessionIdentityLookup.Found)?.entry?.localIdentity
  }

  private suspend fun inheritForkAgentUi(destination: LocalSessionIdentity, sourceIdentity: LocalSessionIdentity?): Boolean {
    val sessionMcpService = sessionMcpService()
    // With a known source identity the destination inherits its agent UI; without one, agent UI is
    // written as OFF.
    val newSessionAgentUi = sourceIdentity?.let(NewSessionAgentUi::Inherit) ?: NewSessionAgentUi.OFF
    // The result is the boolean returned by writeCreatePathAgentUi.
    return sessionMcpService.writeCreatePathAgentUi(destination, newSessionAgentUi)
  }

  private suspend fun retireForkDestination(destination: LocalSessionIdentity, folderId: SessionFolderId, reason: String) {
    withContext(NonCancellable) {
      // Shielded from cancellation, and this instance is passed along with the folder, destination
      // and reason.
      retireForkDestinationWork(folderId, this@AgentThreadViewOutlineApiImpl, destination, reason)
    }
  }
}
