/*
 * Takes a request for a new agent session from a resolved spec, through catalog checks, launch
 * planning, target preparation and execution, then publishes the accepted session row and
 * registers its identity. resolveNewThreadCreateSpec builds the NewThreadCreateSpec that every
 * later step consumes. prepare turns that spec into a PreparedNewThreadLaunch that holds an
 * AbandonedLaunchRelease, and completePrepared executes it and hands off to
 * completePreparedHandoff. runPrepared wraps a launch in withPreparedSessionOwnership, which
 * claims a preallocated session id so that a second launch of the same id is dropped. In prepare
 * and completePrepared, cancellation is rethrown and every other failure is returned as an
 * AgentPromptLaunchError; once a target is prepared, such failures release the abandoned launch.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionNewSessionRecorderSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.launch.AgentLaunchTargetExecutionContext
import com.intellij.air.backend.session.launch.AgentLaunchTargetExecutionOutcome
import com.intellij.air.backend.session.launch.AgentLaunchTargetExecutors
import com.intellij.air.backend.session.launch.AgentLaunchTargetPreparation
import com.intellij.air.backend.session.launch.AgentLaunchTargetPreparationContext
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.launch.AgentSessionPromptPayload
import com.intellij.air.backend.session.launch.newAgentSessionIdentity
import com.intellij.air.backend.session.launch.resolveAgentThreadLaunchProfile
import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.backend.session.runtime.util.resolveAgentThreadId
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.statistics.AgentLaunchPhaseTrace
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** Resolves, prepares and launches new agent sessions. */
internal class AgentThreadCreatePipeline(
  private val stateStore: AgentThreadsStateStore,
  private val syncService: AgentThreadRefreshService,
  private val agentSettingsService: AgentIdSettingsService,
  private val threadViewOpenExecutor: AgentThreadViewOpenExecutor,
  private val preparationGate: AgentThreadPreparationGate,
  private val preparedSessionOwnership: PreparedSessionOwnershipService,
  private val sessionIdentityRegistryService: SessionIdentityRegistryService,
  private val agentSessionNamespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
  private val launchPathExists: (String) -> Boolean = { path -> Files.exists(Path.of(path)) },
) {
  // Normalizes the project path, resolves the requested profile against the current catalog, and
  // wraps the result in a spec. When resolution yields null, the returned Failed carries an error
  // that resolveLaunchProfileSnapshotError classifies separately. A blank preallocatedThreadId is
  // stored as null, so later steps see either a real id or none.
  fun resolveNewThreadCreateSpec(
    workspaceId: SessionWorkspaceId,
    projectDirectory: Path,
    agent: AgentId,
    launchProfile: AgentPromptLaunchProfile,
    sessionFolderAccessRequested: Boolean = false,
    preallocatedThreadId: String? = null,
  ): NewThreadCreateSpecResolution {
    // normalize() removes "." and ".." segments, so "/work/a/../b" and "/work/b" produce the same
    // spec path.
    val resolvedProjectDirectory = projectDirectory.normalize()
    // Null here means the agent is missing from the catalog snapshot, or
    // resolveAgentThreadLaunchProfile could not resolve the profile for it.
    val resolvedLaunchProfile = resolveLaunchProfileForRequest(launchProfile, agent)
                                ?: return NewThreadCreateSpecResolution.Failed(resolveLaunchProfileSnapshotError(launchProfile, agent))
    // The mode comes from the resolved profile rather than the request, so the supportedModes
    // check in resolveLaunchPreconditions tests whatever mode resolution settled on.
    val effectiveMode = resolvedLaunchProfile.launchMode
    val launchSettings = resolvedLaunchProfile.toAgentThreadLaunchSettingsDto()
    return NewThreadCreateSpecResolution.Resolved(
      NewThreadCreateSpec(
        workspaceId = workspaceId,
        projectDirectory = resolvedProjectDirectory,
        mode = effectiveMode,
        launchProfile = resolvedLaunchProfile,
        launchSettings = launchSettings,
        sessionFolderAccessRequested = sessionFolderAccessRequested,
        preallocatedThreadId = preallocatedThreadId?.takeIf { it.isNotBlank() },
      )
    )
  }

  // Returns null when AgentScratchWorkspace.prepareLaunchPath accepts the path. That call receives
  // launchPathExists, which by default checks the path with Files.exists. Otherwise it logs,
  // refreshes the catalog and newly opened entries, and then reports WORKSPACE_PATH_MISSING. It
  // suspends only because of that refresh.
  suspend fun refuseMissingWorkspaceSource(spec: NewThreadCreateSpec): AgentPromptLaunchError? {
    val launchPath = spec.projectDirectoryString
    if (AgentScratchWorkspace.prepareLaunchPath(launchPath, launchPathExists)) return null
    LOG.warn("Refusing a new session for the missing workspace source $launchPath (workspace=${spec.normalizedPath}, agent=${spec.agentId.value})")
    syncService.refreshCatalogAndLoadNewlyOpened()
    return AgentPromptLaunchError.WORKSPACE_PATH_MISSING
  }

  // Variant without a preparing view. It never passes an inherited PreparedSessionLaunch, so
  // ownership is claimed only when the spec carries a preallocated thread id.
  suspend fun runPrepared(
    spec: NewThreadCreateSpec,
    entryPoint: AgentEntryPoint,
    currentProject: Project?,
    callbacks: NewSessionLaunchCallbacks,
    options: NewSessionLaunchOptions,
    onPreparationFailed: ((AgentPromptLaunchError, String?) -> Unit)?,
  ): AgentPromptLaunchResult? {
    // The ownership handle is ignored here; only the failure publisher chosen by
    // withPreparedSessionOwnership reaches runPreparedLaunch.
    return withPreparedSessionOwnership(spec, null, onPreparationFailed) { _, failurePublisher ->
      runPreparedLaunch(
        spec = spec,
        options = options,
        entryPoint = entryPoint,
        currentProject = currentProject,
        callbacks = callbacks,
        failurePublisher = failurePublisher,
      )
    }
  }

  // Variant with a preparing view. A caller that already holds a PreparedSessionLaunch passes it
  // as preparedSessionLaunch, so ownership is not claimed a second time for the same launch.
  suspend fun runPrepared(
    spec: NewThreadCreateSpec,
    openedThreadView: PreparingSessionView,
    entryPoint: AgentEntryPoint,
    trace: AgentLaunchPhaseTrace? = null,
    currentProject: Project?,
    fallbackPendingIdentity: String,
    callbacks: NewSessionLaunchCallbacks,
    options: NewSessionLaunchOptions,
    failPreparingViewOnPreparationFailure: Boolean,
    claimCompletion: (() -> Boolean)? = null,
    onPreparationFailed: ((AgentPromptLaunchError, String?) -> Unit)? = null,
    preparedSessionLaunch: PreparedSessionLaunch? = null,
  ): AgentPromptLaunchResult? {
    return withPreparedSessionOwnership(spec, preparedSessionLaunch, onPreparationFailed) { launchOwnership, failurePublisher ->
      runPreparedViewLaunch(
        trace = trace,
        fallbackPendingIdentity = fallbackPendingIdentity,
        openedThreadView = openedThreadView,
        failPreparingViewOnPreparationFailure = failPreparingViewOnPreparationFailure,
        spec = spec,
        options = options,
        currentProject = currentProject,
        callbacks = callbacks,
        claimCompletion = claimCompletion,
        entryPoint = entryPoint,
        launchOwnership = launchOwnership,
        failurePublisher = failurePublisher,
      )
    }
  }

  // Holds launch ownership of the preallocated identity for the whole run of action, and delays
  // failure reports until after ownership is released. When a launch is inherited, or the spec has
  // no preallocated id, action runs directly with the caller's callback, and nothing is claimed or
  // released here.
  private suspend fun withPreparedSessionOwnership(
    spec: NewThreadCreateSpec,
    inheritedLaunch: PreparedSessionLaunch?,
    onPreparationFailed: ((AgentPromptLaunchError, String?) -> Unit)?,
    action: suspend (PreparedSessionLaunch?, ((AgentPromptLaunchError, String?) -> Unit)?) -> AgentPromptLaunchResult?,
  ): AgentPromptLaunchResult? {
    // An inherited launch is already owned by the caller, who is then responsible for releasing
    // it.
    if (inheritedLaunch != null || spec.preallocatedThreadId == null) {
      return action(inheritedLaunch, onPreparationFailed)
    }
    // The ownership key combines the project directory's log path key with the preallocated id, so
    // two launches with the same directory and id compete for the same ref.
    val identity = SessionRef(
      SessionLogPathKey.ofProjectDirectory(spec.projectDirectoryString),
      LocalSessionId(spec.preallocatedThreadId),
    )
    // A null from acceptLaunch means ownership was refused, so the request fails as
    // DROPPED_DUPLICATE. The callback gets a null thread id, and nothing is released because
    // nothing was acquired.
    val launchOwnership = preparedSessionOwnership.acceptLaunch(identity)
                          ?: return AgentPromptLaunchResult.failure(AgentPromptLaunchError.DROPPED_DUPLICATE).also {
                            onPreparationFailed?.invoke(AgentPromptLaunchError.DROPPED_DUPLICATE, null)
                          }
    // Failures are captured instead of forwarded at once. Each report overwrites the previous one,
    // so only the last failure reaches onPreparationFailed.
    var failure: Pair<AgentPromptLaunchError, String?>? = null
    try {
      // Checks for cancellation right after claiming ownership; if the coroutine is already
      // cancelled, the finally block still releases what was just claimed.
      currentCoroutineContext().ensureActive()
      return action(launchOwnership) { error, threadId -> failure = error to threadId }
    }
    finally {
      // Ownership is released before the failure callback runs, so the callback already sees the
      // identity as released.
      preparedSessionOwnership.releaseLaunch(launchOwnership)
      // This also runs when action throws, so a failure captured before the exception is still
      // reported.
      failure?.let { (error, failedThreadId) -> onPreparationFailed?.invoke(error, failedThreadId) }
    }
  }

  // Delegates to openPreparing with a NewThread target and a deferred start in the WAITING phase
  // that shows waitingTitle and waitingMessage. It returns whatever the executor returns,
  // including null. The presentation is converted to the surface form before the call.
  suspend fun openPreparingNewThreadThreadView(
    spec: NewThreadCreateSpec,
    identity: String,
    hostProjectRoute: ThreadViewHostProjectRoute,
    openedThreadViewHandler: (suspend (Project, AgentThreadViewSurfaceKey) -> Unit)?,
    threadTitle: String?,
    waitingTitle: String,
    waitingMessage: String? = null,
    surfaceKey: AgentThreadViewSurfaceKey? = null,
    presentation: NewSessionLaunchPresentation = NewSessionLaunchPresentation.OPEN_AND_FOCUS,
    destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  ): PreparingSessionViewOpen? = threadViewOpenExecutor.openPreparing(
    request = SessionViewOpenRequest(
      workspaceId = spec.workspaceId,
      projectDirectory = spec.projectDirectoryString,
      hostProjectRoute = hostProjectRoute,
      destination = destination,
      target = SessionViewTarget.NewThread(identity, threadTitle),
      launchProfile = spec.launchProfile,
      mode = spec.mode,
      presentation = presentation.toSurfacePresentation(),
      openedThreadViewHandler = openedThreadViewHandler,
    ),
    deferredStartState = AgentThreadViewDeferredStartState(
      AgentThreadViewDeferredStartPhase.WAITING,
      waitingTitle,
      waitingMessage,
    ),
    surfaceKey = surfaceKey,
  )

  // Checks, in order: the agent exists in the catalog, the spec's mode is supported, the route is
  // not blocked by a disabled agent, and a launch target executor resolves. The first failing
  // check decides the error. Only the first two checks also append a provider-unavailable error to
  // the workspace; the other two only log.
  private fun resolveLaunchPreconditions(spec: NewThreadCreateSpec): NewThreadLaunchPreconditions {
    val agent = spec.agentId
    // The snapshot is read once, so every check below sees the same catalog even if it changes
    // meanwhile.
    val catalogSnapshot = Agents.catalogAssemblySnapshot()
    val descriptor = catalogSnapshot.agents.firstOrNull { it.agentId == agent }
    if (descriptor == null) {
      logMissingAgentDescriptor(agent)
      syncService.appendProviderUnavailableError(spec.workspaceId, agent)
      return NewThreadLaunchPreconditions.Refused(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
    }
    if (!descriptor.launchCapabilities.supportedModes.contains(spec.mode)) {
      logUnsupportedLaunchMode(agent, spec.mode)
      syncService.appendProviderUnavailableError(spec.workspaceId, agent)
      return NewThreadLaunchPreconditions.Refused(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE)
    }
    // The availability model is rebuilt on each call from this snapshot and the current agent
    // settings, so a newly disabled agent is noticed on the next launch.
    val availabilityModel = service<AgentCatalogSnapshotAssembler>()
      .assemble(catalogSnapshot)
      .assembleAgentLaunchAvailabilityModel(agentSettingsService)
    if (availabilityModel.isRouteBlockedByDisabledAgent(spec.route)) {
      logDisabledAgentRoute(spec.route)
      return NewThreadLaunchPreconditions.Refused(AgentPromptLaunchError.AGENT_DISABLED)
    }
    // resolvedOrNull returning null is reported as INTERNAL_ERROR; the log describes this case as
    // there being no single registered executor for the target id.
    val launchTargetExecutor = AgentLaunchTargetExecutors.resolvedOrNull(spec.launchSettings.launchTargetId)
    if (launchTargetExecutor == null) {
      LOG.warn("No single launch target executor registered for ${spec.launchSettings.launchTargetId.value}")
      return NewThreadLaunchPreconditions.Refused(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    return NewThreadLaunchPreconditions.Resolved(
      descriptor,
      AgentPromptLaunchSupports.find(spec.launchSettings.route),
      launchTargetExecutor,
    )
  }

  // Plans the launch on the IO dispatcher, has the target executor prepare it, binds
  // fallbackPendingIdentity to the final identity, and returns a PreparedNewThreadLaunch. Without
  // a message builder, the initial message plan is built before planning. With a builder, it is
  // built after planning, so the builder sees a preliminary context with thread id and surface.
  // Thrown errors become Failed results, except cancellation, which is rethrown.
  suspend fun prepare(
    spec: NewThreadCreateSpec,
    currentProject: Project?,
    callbacks: NewSessionLaunchCallbacks,
    options: NewSessionLaunchOptions,
    fallbackPendingIdentity: String,
    trace: AgentLaunchPhaseTrace? = null,
  ): NewThreadLaunchPreparationResult? {
    val normalizedPath = spec.normalizedPath
    val agent = spec.agentId
    val mode = spec.mode
    val launchProfile = spec.launchProfile
    val launchSettings = spec.launchSettings
    val initialMessageRequest = callbacks.initialMessageRequest
    val initialMessageRequestBuilder = callbacks.initialMessageRequestBuilder
    // Stays null until target preparation succeeds, so failures before that point have no abandon
    // hook to run.
    var abandonedLaunchRelease: AbandonedLaunchRelease? = null
    // Starts as the fallback and switches to the final identity once computed, so a release names
    // the most specific identity known at that point.
    var preparedIdentity = fallbackPendingIdentity
    try {
      val preconditions = resolveLaunchPreconditions(spec)
      if (preconditions is NewThreadLaunchPreconditions.Refused) {
        return NewThreadLaunchPreparationResult.Failed(preconditions.error)
      }
      val (descriptor, promptLaunchSupport, sessionLaunchTargetExecutor) =
        preconditions as NewThreadLaunchPreconditions.Resolved
      val workspaceInstructions = AgentScratchWorkspace.instructionsFor(normalizedPath)
      // Without a builder, the real plan is built now and passed to planLaunch. With a builder,
      // planLaunch gets EMPTY, and the real plan is built after the preliminary context exists.
      val staticInitialMessagePlan =
        if (initialMessageRequestBuilder == null) {
          buildNewThreadInitialMessagePlan(
            launchProfile = launchProfile,
            initialMessageRequest = initialMessageRequest,
            promptLaunchSupport = promptLaunchSupport,
            workspaceInstructions = workspaceInstructions,
          )
        } else {
          AgentInitialMessagePlan.EMPTY
        }
      // Only planning moves to Dispatchers.IO; the executor's prepare call and the callbacks run
      // in the caller's context.
      val plannedLaunch = withContext(Dispatchers.IO) {
        planLaunch(
          normalizedPath = normalizedPath,
          projectDirectory = spec.projectDirectoryString,
          launchSettings = launchSettings,
          spec = spec,
          currentProject = currentProject,
          initialMessagePlan = staticInitialMessagePlan,
          options = options,
        )
      }
      trace?.mark("plan")
      val baseLaunchSpec = plannedLaunch.baseLaunchSpec
      // A blank preallocated id counts as absent here as well, matching the rule in
      // resolveNewThreadCreateSpec for specs built by other means.
      val preallocatedThreadId = spec.preallocatedThreadId?.takeIf { it.isNotBlank() }
      // The spec's id overrides the planned one, and a copy is made only when they differ.
      // Example: planned "a" and spec "b" gives a copy with "b"; a null spec id keeps the planned
      // value.
      val launchSpec = plannedLaunch.launchSpec.let { planned ->
        if (preallocatedThreadId == null || planned.preallocatedThreadId == preallocatedThreadId) {
          planned
        } else {
          planned.copy(preallocatedThreadId = preallocatedThreadId)
        }
      }
      // The preliminary identity is derived before the executor prepares, so it can differ from
      // the final identity computed from preparation.launchSpec.
      val preliminaryIdentity = newAgentSessionIdentity(
        agentId = agent,
        launchSpec = launchSpec,
        fallbackPendingIdentity = fallbackPendingIdentity,
      )
      val surfaceId = plannedLaunch.intent.interactionSurfaceId
      val preliminaryContext = AgentPreparedNewThreadLaunchContext(
        normalizedPath = normalizedPath,
        agentId = agent,
        launchTargetId = launchSettings.launchTargetId,
        threadId = resolveAgentThreadId(preliminaryIdentity),
        identity = preliminaryIdentity,
        surfaceId = surfaceId,
      )
      // The builder receives the preliminary context. If the builder is absent or returns null,
      // the static request is used.
      val effectiveInitialMessageRequest = initialMessageRequestBuilder?.invoke(preliminaryContext)
                                           ?: initialMessageRequest
      val initialMessagePlan =
        if (initialMessageRequestBuilder == null) {
          staticInitialMessagePlan
        } else {
          buildNewThreadInitialMessagePlan(
            launchProfile = launchProfile,
            initialMessageRequest = effectiveInitialMessageRequest,
            promptLaunchSupport = promptLaunchSupport,
            workspaceInstructions = workspaceInstructions,
          )
        }
      trace?.attribute("executor", sessionLaunchTargetExecutor.javaClass.simpleName)
      // With no effective request, contextItems, inline image placements and skill bindings all
      // default to empty lists.
      val payload = AgentSessionPromptPayload(
        structuredPrompt = initialMessagePlan.structuredMessage,
        prompt = initialMessagePlan.displayMessage,
        promptMode = initialMessagePlan.mode,
        structuredUserMessage = initialMessagePlan.structuredUserMessage,
        injectedInstructions = initialMessagePlan.injectedInstructions,
        contextItems = effectiveInitialMessageRequest?.contextItems ?: emptyList(),
        inlineImagePlacements = effectiveInitialMessageRequest?.let { structuredInlineImagePlacements(initialMessagePlan, it) } ?: emptyList(),
        skillBindings = effectiveInitialMessageRequest?.skills ?: emptyList(),
      )
      // The preparation launch carries the overridden launchSpec, while plannedLaunch.intent still
      // supplies the launch settings used in the result below.
      val preparationLaunch = plannedLaunch.copy(launchSpec = launchSpec)
      val preparationContext = AgentLaunchTargetPreparationContext(
        currentProject = currentProject,
        workspaceId = spec.workspaceId,
        projectDirectory = spec.projectDirectoryString,
        launch = preparationLaunch,
        mode = mode,
        initialMessagePlan = initialMessagePlan,
        payload = payload,
        sessionFolderAccessRequested = spec.sessionFolderAccessRequested,
        requestedThreadId = launchSpec.preallocatedThreadId
                            ?: preliminaryContext.threadId.takeIf { it.isNotBlank() },
        fallbackPendingIdentity = fallbackPendingIdentity,
      )
      // Failed is returned here without a release, because the abandon hook only exists once
      // preparation succeeds.
      val targetPreparation = sessionLaunchTargetExecutor.prepare(preparationContext)
      if (targetPreparation is AgentLaunchTargetPreparation.Failed) {
        return NewThreadLaunchPreparationResult.Failed(targetPreparation.error)
      }
      val preparation = targetPreparation as AgentLaunchTargetPreparation.Prepared
      trace?.mark("prompt-prestart")
      // From here on, the abandon hook is held, so each catch block below releases the prepared
      // target.
      val launchRelease = AbandonedLaunchRelease(preparation.abandon)
      abandonedLaunchRelease = launchRelease
      // The final identity comes from the executor's launchSpec, which may replace the
      // preallocated or preliminary id.
      val identity = newAgentSessionIdentity(
        agentId = agent,
        launchSpec = preparation.launchSpec,
        fallbackPendingIdentity = fallbackPendingIdentity,
      )
      preparedIdentity = identity
      // Runs even when the final identity equals the fallback, so a binding is always registered
      // before the handler is notified.
      registerPendingLaunchBinding(fallbackPendingIdentity, identity, agent, normalizedPath)
      // The preliminary context is reused when the identity did not change; otherwise it is
      // rebuilt with the thread id resolved from the final identity.
      val resolvedContext = if (identity == preliminaryContext.identity) {
        preliminaryContext
      }
      else {
        AgentPreparedNewThreadLaunchContext(
          normalizedPath = normalizedPath,
          agentId = agent,
          launchTargetId = launchSettings.launchTargetId,
          threadId = resolveAgentThreadId(identity),
          identity = identity,
          surfaceId = surfaceId,
        )
      }
      callbacks.preparedLaunchHandler?.invoke(resolvedContext)
      logPreparedNewThreadLaunch(
        agentId = agent,
        normalizedPath = normalizedPath,
        identity = identity,
        baseLaunchSpec = baseLaunchSpec,
        launchSpec = preparation.launchSpec,
        dispatchPlan = preparation.initialMessageDispatchPlan,
      )
      trace?.mark("prepare")
      // The returned profile is rewritten with the intent's launch settings, so profile and
      // launchSettings agree even if planning changed them.
      return NewThreadLaunchPreparationResult.Prepared(
        launch = PreparedNewThreadLaunch(
          descriptor = descriptor,
          mode = mode,
          launchProfile = withResolvedLaunchSettings(launchProfile, plannedLaunch.intent.launchSettings),
          launchSettings = plannedLaunch.intent.launchSettings,
          projectDirectory = spec.projectDirectory,
          identity = identity,
          pendingMetadata = resolvePendingThreadMetadata(identity, preparation.launchSpec),
          launchTargetExecutor = sessionLaunchTargetExecutor,
          sessionModeKind = effectiveInitialMessageRequest?.sessionModeKind ?: AgentModeKind.STANDARD,
          payload = payload,
          preparation = preparation,
          abandonedLaunchRelease = launchRelease,
        )
      )
    }
    catch (error: CancellationException) {
      // Releases, then rethrows, so cancellation still propagates to the caller.
      abandonedLaunchRelease?.release(preparedIdentity, "preparation cancellation")
      throw error
    }
    catch (error: AgentPromptLaunchException) {
      // A classified provider failure keeps its own error code; any other throwable below is
      // reported as INTERNAL_ERROR.
      abandonedLaunchRelease?.release(preparedIdentity, "classified preparation failure")
      LOG.warn("Provider failed to prepare a new session for $agent:$normalizedPath with ${error.error}", error)
      return NewThreadLaunchPreparationResult.Failed(error.error)
    }
    catch (throwable: Throwable) {
      abandonedLaunchRelease?.release(preparedIdentity, "preparation failure")
      LOG.warn("Failed to prepare a new session for $agent:$normalizedPath", throwable)
      return NewThreadLaunchPreparationResult.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
  }

  // Executes the prepared launch, picks the recorder source for the agent and target, and decides
  // whether the handoff must survive cancellation. It then runs completePreparedHandoff with any
  // modality context. Returns the handoff's error, or null.
  suspend fun completePrepared(
    openedThreadView: PreparingSessionView,
    launch: PreparedNewThreadLaunch,
    spec: NewThreadCreateSpec,
    threadTitle: String?,
    launchModalityState: ModalityState?,
    trace: AgentLaunchPhaseTrace? = null,
    preparedSessionLaunch: PreparedSessionLaunch? = null,
  ): AgentPromptLaunchError? {
    val preparation = launch.preparation
    val abandon = launch.abandonedLaunchRelease
    // An explicit runtime thread id wins; otherwise the id is derived from the launch identity.
    val executionThreadId = launch.runtimeThreadId ?: resolveAgentThreadId(launch.identity)
    // The inner try turns any non-cancellation throwable into Failed(INTERNAL_ERROR) after
    // releasing the launch. The outer finally marks "execute" on the trace on success, failure and
    // cancellation alike.
    val outcome = try {
      try {
        launch.launchTargetExecutor.execute(
          AgentLaunchTargetExecutionContext(
            currentProject = openedThreadView.project,
            workspaceId = spec.workspaceId,
            projectDirectory = launch.projectDirectoryString,
            threadId = executionThreadId,
            newThreadMode = launch.mode,
            launchSettings = launch.launchSettings,
            sessionModeKind = launch.sessionModeKind,
            sessionFolderAccessRequested = spec.sessionFolderAccessRequested,
            payload = launch.payload,
            preparation = preparation,
          )
        )
      }
      catch (error: CancellationException) {
        abandon.release(launch.identity, "execution cancellation")
        throw error
      }
      catch (error: Throwable) {
        LOG.warn("Launch target executor failed for ${launch.launchSettings.launchTargetId.value}", error)
        abandon.release(launch.identity, "execution failure")
        AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
    }
    finally {
      trace?.mark("execute")
    }
    // A Failed outcome returned by the executor also releases the abandoned launch.
    if (outcome is AgentLaunchTargetExecutionOutcome.Failed) {
      abandon.release(launch.identity, "reported execution failure")
    }
    // Only Ready counts; every other outcome leaves sessionSource null and completion cancellable.
    val executionReady = outcome == AgentLaunchTargetExecutionOutcome.Ready
    val sessionSource = if (executionReady) {
      // Keeps recorder sources for this agent and target. When several match, exactly one
      // non-ACP_INVENTORY source must remain. Example: one inventory source plus one other selects
      // the other; two non-inventory sources give null.
      val sources = Agents.threadSources()
        .filter { it.agentId == launch.agentId && it.sourceKey.launchTargetId == launch.route.targetId }
        .filterIsInstance<AgentSessionNewSessionRecorderSource>()
      if (sources.size > 1) {
        sources.filter { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }.singleOrNull()
      } else {
        sources.singleOrNull()
      }
    }
    else {
      null
    }
    // The handoff becomes NonCancellable only after a ready execution that uses atomic handoff, a
    // native surface, or a recorder source. Cancelling the caller then cannot interrupt publishing
    // a session that already exists.
    val preserveCompletion = executionReady && (
      preparation.atomicHandoff ||
      launch.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE ||
      sessionSource != null
    )
    // A modality element is added only when a state was given; the two context parts combine
    // independently.
    val handoffContext = (launchModalityState?.asContextElement() ?: EmptyCoroutineContext) +
      if (preserveCompletion) NonCancellable else EmptyCoroutineContext
    val launchResult = withContext(handoffContext) {
      completePreparedHandoff(
        outcome = outcome,
        launch = launch,
        threadTitle = threadTitle,
        openedThreadView = openedThreadView,
        spec = spec,
        abandon = abandon,
        preparedSessionLaunch = preparedSessionLaunch,
        pipeline = this@AgentThreadCreatePipeline,
        executionThreadId = executionThreadId,
        sessionSource = sessionSource,
      )
    }
    return launchResult
  }

  // Runs the publication under NonCancellable and turns ordinary failures into a warning, so a
  // failed publication does not undo an accepted Session View publication. Control-flow exceptions
  // are rethrown instead of logged.
  private suspend fun publishAcceptedNewSessionBestEffort(
    path: String,
    launch: PreparedNewThreadLaunch,
    legacyRowId: String,
    title: String?,
    sessionSource: AgentSessionNewSessionRecorderSource?,
    preparedSessionLaunch: PreparedSessionLaunch?,
  ) {
    withContext(NonCancellable) {
      try {
        publishAcceptedNewSession(
          path = path,
          launch = launch,
          legacyRowId = legacyRowId,
          title = title,
          sessionSource = sessionSource,
          preparedSessionLaunch = preparedSessionLaunch,
        )
      }
      catch (error: Throwable) {
        error.rethrowControlFlowException()
        LOG.warn(
          "Failed to publish created ${launch.agentId.value}/${launch.route.targetId.value} session $legacyRowId to Agent Sessions " +
          "after accepted Session View publication",
          error,
        )
      }
    }
  }

  // Does nothing when there is no recorder source and the surface is not native, or when the row
  // id is blank or still a pending new-thread id. Otherwise it records the session with the
  // source, registers its identity, and publishes the row.
  private suspend fun publishAcceptedNewSession(
    path: String,
    launch: PreparedNewThreadLaunch,
    legacyRowId: String,
    title: String?,
    sessionSource: AgentSessionNewSessionRecorderSource?,
    preparedSessionLaunch: PreparedSessionLaunch?,
  ) {
    if (sessionSource == null && launch.interactionSurfaceId != AgentThreadInteractionSurfaces.NATIVE) {
      return
    }
    if (legacyRowId.isBlank() || legacyRowId.isAgentThreadNewThreadId) {
      LOG.debug {
        "Created ${launch.agentId.value}/${launch.route.targetId.value} session still has a pending identity; " +
        "skipping recorder and fallback-row publication until discovery supplies a concrete session id"
      }
      return
    }
    // One timestamp serves as recorder createdAt and as the row's createdAt and updatedAt; it
    // falls back to the current time when pending metadata is missing.
    val createdAtMs = launch.pendingMetadata?.createdAtMs ?: System.currentTimeMillis()
    // A recorder failure is only logged, and the fallback row below is still published.
    sessionSource?.let {
      try {
        it.recordNewSession(
          projectDirectory = launch.projectDirectoryString,
          threadId = legacyRowId,
          title = title,
          createdAtMs = createdAtMs,
        )
      }
      catch (error: Throwable) {
        error.rethrowControlFlowException()
        LOG.warn(
          "Failed to persist created ${launch.agentId.value}/${launch.route.targetId.value} session $legacyRowId; publishing its fallback row",
          error,
        )
      }
    }
    // A failed registration yields null, and the row is still published without a local identity.
    val localIdentity = registerAcceptedNewSessionIdentityBestEffort(
      launch = launch,
      legacyRowId = legacyRowId,
      sessionSource = sessionSource,
      preparedSessionLaunch = preparedSessionLaunch,
    )
    // A blank or null prompt gives a READY row with no pendingCreatedAtMs; any prompt gives
    // PROCESSING with pendingCreatedAtMs equal to createdAtMs.
    val promptBlank = launch.payload.prompt.isNullOrBlank()
    val thread = AgentThread(
      id = legacyRowId,
      title = title,
      updatedAt = createdAtMs,
      archived = false,
      createdAt = createdAtMs,
      activity = if (promptBlank) AgentSessionActivity.READY else AgentSessionActivity.PROCESSING,
      agentId = launch.agentId,
      launchTargetId = launch.route.targetId,
      interactionSurfaceId = launch.interactionSurfaceId,
      localIdentity = localIdentity,
      pendingCreatedAtMs = if (promptBlank) null else createdAtMs,
    )
    syncService.publishAcceptedSession(path, thread)
  }

  // Wraps registration so that any non-control-flow failure, including the id checks in
  // recorderAgentSessionId, becomes a logged warning and a null identity.
  private suspend fun registerAcceptedNewSessionIdentityBestEffort(
    launch: PreparedNewThreadLaunch,
    legacyRowId: String,
    sessionSource: AgentSessionNewSessionRecorderSource?,
    preparedSessionLaunch: PreparedSessionLaunch?,
  ): LocalSessionIdentity? = try {
    registerAcceptedNewSessionIdentity(launch, legacyRowId, sessionSource, preparedSessionLaunch)
  }
  catch (error: Throwable) {
    error.rethrowControlFlowException()
    LOG.warn("Failed to register created ${launch.agentId.value}/${launch.route.targetId.value} session $legacyRowId identity", error)
    null
  }

  // There are four cases. A prepared identity without a recorder is ensured as is. A prepared
  // identity with a recorder is associated with the recorder's id. A recorder alone is resolved or
  // registered by that id. With neither, a local identity is built from the directory and the row
  // id.
  private suspend fun registerAcceptedNewSessionIdentity(
    launch: PreparedNewThreadLaunch,
    legacyRowId: String,
    sessionSource: AgentSessionNewSessionRecorderSource?,
    preparedSessionLaunch: PreparedSessionLaunch?,
  ): LocalSessionIdentity {
    val preparedIdentity = preparedSessionLaunch?.ref?.localIdentity
    // A concrete agent session id exists only when a recorder source does; the id checks below may
    // throw.
    val concreteSessionId = sessionSource?.let { legacyRowId.recorderAgentSessionId() }
    if (preparedIdentity != null) {
      if (concreteSessionId == null) {
        return sessionIdentityRegistryService.ensureRegistered(preparedIdentity).localIdentity
      }
      return associateAcceptedNewSessionIdentity(launch, preparedIdentity, concreteSessionId)
    }
    return when {
      concreteSessionId != null -> resolveAcceptedAgentSessionIdentity(launch, concreteSessionId)
      else -> sessionIdentityRegistryService.ensureRegistered(
        LocalSessionIdentity(launch.projectDirectoryString, LocalSessionId(legacyRowId))
      ).localIdentity
    }
  }

  // Rejects pending new-thread ids and ids prefixed "local:". For example, "local:abc" fails its
  // check with IllegalStateException rather than becoming an AgentSessionId.
  private fun String.recorderAgentSessionId(): AgentSessionId {
    check(!isAgentThreadNewThreadId) { "Recorder session id must be concrete: $this" }
    check(!startsWith("local:")) { "Recorder session id must not be a local identity: $this" }
    return AgentSessionId(this)
  }

  // Found returns the registry entry's local identity, which may differ from the one passed in.
  // Conflict logs every local identity involved and keeps the prepared identity by ensuring it is
  // registered.
  private suspend fun associateAcceptedNewSessionIdentity(
    launch: PreparedNewThreadLaunch,
    localIdentity: LocalSessionIdentity,
    agentSessionId: AgentSessionId,
  ): LocalSessionIdentity {
    val agentIdentity = agentSessionNamespaceResolver.resolveIdentity(
      providerId = launch.agentId,
      agentSessionId = agentSessionId,
      launchIdentity = launch.projectDirectoryString,
    )
    return when (val lookup = sessionIdentityRegistryService.associate(localIdentity, agentIdentity)) {
      is SessionIdentityLookup.Found -> lookup.entry.localIdentity
      is SessionIdentityLookup.Conflict -> {
        LOG.warn(
          "Accepted session identity conflict for ${launch.agentId.value}/${agentSessionId.value}: ${lookup.localIdentities.joinToString()}"
        )
        sessionIdentityRegistryService.ensureRegistered(localIdentity).localIdentity
      }
    }
  }

  // On Conflict, falls back to a local identity built from the project directory and the agent
  // session id's value, and ensures it is registered.
  private suspend fun resolveAcceptedAgentSessionIdentity(
    launch: PreparedNewThreadLaunch,
    agentSessionId: AgentSessionId,
  ): LocalSessionIdentity {
    val agentIdentity = agentSessionNamespaceResolver.resolveIdentity(
      providerId = launch.agentId,
      agentSessionId = agentSessionId,
      launchIdentity = launch.projectDirectoryString,
    )
    return when (val lookup = sessionIdentityRegistryService.resolveOrRegister(agentIdentity)) {
      is SessionIdentityLookup.Found -> lookup.entry.localIdentity
      is SessionIdentityLookup.Conflict -> {
        LOG.warn(
          "Accepted session identity conflict for ${launch.agentId.value}/${agentSessionId.value}: ${lookup.localIdentities.joinToString()}"
        )
        sessionIdentityRegistryService.ensureRegistered(
          LocalSessionIdentity(launch.projectDirectoryString, LocalSessionId(agentSessionId.value))
        ).localIdentity
      }
    }
  }

  // Returns null when the required agent is absent from the snapshot; otherwise the result of
  // resolveAgentThreadLaunchProfile is returned, which may also be null.
  private fun resolveLaunchProfileForRequest(
    launchProfile: AgentPromptLaunchProfile,
    requiredAgent: AgentId,
  ): AgentPromptLaunchProfile? {
    val catalogSnapshot = Agents.catalogAssemblySnapshot()
    if (catalogSnapshot.agents.none { it.agentId == requiredAgent }) {
      return null
    }
    return resolveAgentThreadLaunchProfile(
      launchProfile = launchProfile,
      requiredAgent = requiredAgent,
      catalogSnapshot = catalogSnapshot,
    )
  }

  // Explains why resolution failed. No provider in the profile, a different provider, or an agent
  // that Agents.find no longer returns all give PROVIDER_UNAVAILABLE. An unsupported mode gives
  // UNSUPPORTED_LAUNCH_MODE. If the mode is supported, there is no specific cause, so the result
  // is INTERNAL_ERROR.
  private fun resolveLaunchProfileSnapshotError(
    launchProfile: AgentPromptLaunchProfile,
    requiredAgent: AgentId,
  ): AgentPromptLaunchError {
    val selectedAgent = resolveLaunchProfileProvider(launchProfile) ?: return AgentPromptLaunchError.PROVIDER_UNAVAILABLE
    if (selectedAgent != requiredAgent) {
      return AgentPromptLaunchError.PROVIDER_UNAVAILABLE
    }
    // Looks the agent up through Agents.find rather than the snapshot used for resolution, so a
    // catalog change in between is classified by the newer state.
    val descriptor = Agents.find(requiredAgent) ?: return AgentPromptLaunchError.PROVIDER_UNAVAILABLE
    return if (descriptor.launchCapabilities.supportedModes.contains(launchProfile.launchMode)) {
      AgentPromptLaunchError.INTERNAL_ERROR
    }
    else {
      AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE
    }
  }
}
