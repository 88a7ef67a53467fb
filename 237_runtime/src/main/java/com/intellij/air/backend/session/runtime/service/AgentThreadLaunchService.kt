/*
 * Turns user requests into coroutine jobs in `serviceScope` and reports each outcome through
 * `AgentPromptLaunchResult` callbacks. Those requests are opening the sessions window, opening or
 * resuming an existing thread, creating a new thread, preparing a deferred new session, and
 * launching or re-prompting a session. Most launches go through one `SingleFlightActionGate` keyed
 * by action strings, so a repeated request under the same key is handled by the gate's policy
 * instead of running twice. New threads are resolved and bound through `createPipeline`, while
 * `resumePipeline` is given callbacks back into this service for archive handling and thread
 * lookup. The `...AwaitingResolution` variants wrap the result callback in a `CompletableDeferred`
 * and suspend until the first result arrives.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchWorkspacePreparation
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.launch.resolvedLaunchRoute
import com.intellij.air.backend.session.runtime.frame.AgentApplicationWorkspace
import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.state.AgentThreadViewPendingSurfaceSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.util.SingleFlightActionGate
import com.intellij.air.backend.session.runtime.util.SingleFlightPolicy
import com.intellij.air.backend.session.runtime.util.SingleFlightProgressRequest
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.describeProjectForLog
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptExistingSessionRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.prompt.forAgent
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.platform.project.findProjectOrNull

import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.io.path.invariantSeparatorsPathString
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.jetbrains.annotations.ApiStatus

/**
 * Launches and prepares user-selected threads in the backend service scope.
 */
@Service(Service.Level.APP)
class AgentThreadLaunchService(
  internal val serviceScope: CoroutineScope,
  private val stateStore: AgentThreadsStateStore,
  private val syncService: AgentThreadRefreshService,
  private val agentSettingsService: AgentIdSettingsService = service<AgentIdSettingsService>(),
  private val threadViewOpenExecutor: AgentThreadViewOpenExecutor = DefaultAgentThreadViewOpenExecutor,
  private val openPendingAgentThreadViewSurfacesProvider: suspend (AgentThreadSourceKey) -> Map<String, List<AgentThreadViewPendingSurfaceSnapshot>> =
    defaultOpenPendingAgentThreadViewSurfacesProvider(),
  private val openAgentThreadViewPendingSurfacesBinder:
    suspend (AgentId, Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>) -> Int =
      defaultOpenAgentThreadViewPendingSurfacesBinder(),
  private val surfaceCounterpartRebinder: AgentSessionSurfaceCounterpartRebinder =
    DefaultSessionSurfaceCounterpartRebinder,
  private val unarchiveThreadOnOpen: suspend (
    ArchiveThreadTarget,
    AgentThread,
    projectDirectory: String,
  ) -> AgentThreadUnarchiveOutcome = defaultUnarchiveThreadOnOpen(),
  private val archiveService: () -> AgentThreadArchiveService =
    { service<AgentThreadArchiveService>() },
  internal val resumeNotifications: suspend () -> AgentThreadResumeNotificationService =
    defaultResumeNotifications(),
  private val launchPathExists: (String) -> Boolean = defaultLaunchPathExists(),
  private val promptLaunchWorkspacePreparer:
    suspend (AgentPromptLaunchRequest) -> AgentLaunchWorkspacePreparation =
      defaultPromptLaunchWorkspacePreparer(),
  private val preparationGate: AgentThreadPreparationGate = service<AgentThreadPreparationGate>(),
  private val preparedSessionOwnership: PreparedSessionOwnershipService =
    service<PreparedSessionOwnershipService>(),
  private val sessionIdentityRegistryService: SessionIdentityRegistryService =
    service<SessionIdentityRegistryService>(),
  internal val structuredSessionReplicaServiceProvider: () -> StructuredSessionReplicaService =
    StructuredSessionReplicaService::getInstance,
  private val sessionViewHostWindows: SessionViewHostWindowService = SessionViewHostWindowServiceImpl,
  private val newLocalSessionId: () -> LocalSessionId = defaultNewLocalSessionId(),
) {
  // One gate shared by every launch path here; the string key passed to `launchDropAction` decides
  // which requests count as the same action, and the gate's drop callback fires when a launch
  // under a busy key is refused.
  private val actionGate = SingleFlightActionGate()

  // Built from the same collaborators as this service, so new-thread launches see the same state
  // store, refresh service, preparation gate and ownership service as the rest of the class.
  internal val createPipeline = AgentThreadCreatePipeline(
    stateStore,
    syncService,
    agentSettingsService,
    threadViewOpenExecutor,
    preparationGate,
    preparedSessionOwnership,
    sessionIdentityRegistryService,
    launchPathExists = launchPathExists,
    newLocalSessionId = newLocalSessionId,
  )

  // Receives references back into this service: archived-thread unarchiving, the refresh that
  // follows it, and the route-aware `findPromptTargetThread`, so resumed threads are looked up in
  // the same `stateStore` snapshot as prompt targets.
  internal val resumePipeline = AgentThreadResumePipeline(
    stateStore,
    threadViewOpenExecutor,
    ::resolveArchivedThreadOpen,
    ::scheduleRefreshAfterArchivedThreadOpen,
    { workspaceId, route, threadId -> findPromptTargetThread(workspaceId, route, threadId) },
    openPendingAgentThreadViewSurfacesProvider,
    openAgentThreadViewPendingSurfacesBinder,
    surfaceCounterpartRebinder,
    resumeNotifications,
    structuredSessionReplicaServiceProvider,
  )

  // Convenience constructor for the platform: only the scope is supplied, the core services are
  // fetched with `service<...>()`, and every other collaborator keeps its default from the primary
  // constructor.
  constructor(serviceScope: CoroutineScope) :
    this(
      serviceScope = serviceScope,
      stateStore = service<AgentThreadsStateStore>(),
      syncService = service<AgentThreadRefreshService>(),
      agentSettingsService = service<AgentIdSettingsService>(),
      threadViewOpenExecutor = DefaultAgentThreadViewOpenExecutor,
    )

  // The fixed key means a second request while an open of the sessions window is still running is
  // handled under the default `DROP` policy and only logged, since no `onDrop` callback is given.
  fun openOrFocusAgentSessionsWindow(entryPoint: com.intellij.air.shared.threads.AgentEntryPoint, currentProject: Project? = null) {
    launchDropAction(
      key = "agent-sessions-window-open",
      droppedActionMessage = "Dropped duplicate open Agent Sessions window action",
      progress = agentSessionsWindowOpenProgressRequest(currentProject),
    ) {
      // Runs inside the gate's job, wrapped by `withUserActionDirectories` with an empty directory
      // list.
      openAgentSessionsWindowAction(entryPoint)
    }
  }

  // Opens an existing thread in its thread view; failures found before the launch are reported to
  // `request.promptLaunchResolved` synchronously, later ones by the launched action.
  fun openThreadViewThread(
    workspaceId: SessionWorkspaceId,
    thread: AgentThread,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    currentProject: Project? = null,
    request: ResumeSessionRequest = ResumeSessionRequest(),
  ) {
    val promptLaunchResolved = request.promptLaunchResolved
    val sourceProjectPath = workspaceId.toLegacySourceProjectPath()
    // A workspace that is not visible to the session integration is refused before any job is
    // launched; the prompt callback, if present, gets `INTERNAL_ERROR` and nothing else happens.
    if (!AgentSessionWorkspaceIntegration.isVisible(sourceProjectPath)) {
      promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      return
    }
    // Called on the caller's thread before the gate is consulted, so it runs even when the launch
    // below is later dropped as a duplicate.
    syncService.prepareThreadForOpen(thread)
    // The key combines workspace, thread and launch origin with a destination suffix, so the same
    // thread opened from a different origin or into a different destination is not treated as a
    // duplicate.
    val actionKey = buildOpenThreadActionKey(workspaceId, thread, request.launchOrigin) +
      singleFlightKeySuffix(request.destination)
    launchResumeOpen(
      workspaceId = workspaceId,
      thread = thread,
      entryPoint = entryPoint,
      currentProject = currentProject,
      request = request,
      actionKey = actionKey,
      droppedActionMessage = "Dropped duplicate open thread action for ${workspaceId.value}:${thread.agentId}:${thread.id}",
    )
  }

  /** Launches the shared resume/prompt open action. */
  private fun launchResumeOpen(
    workspaceId: SessionWorkspaceId,
    thread: AgentThread,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    currentProject: Project?,
    request: ResumeSessionRequest,
    actionKey: String,
    droppedActionMessage: String,
  ) {
    // Captured once so the early return and the gate's `onDrop` both report to the same callback.
    val promptLaunchResolved = request.promptLaunchResolved
    // Resolve the destination host project before the single-flight action runs.
    val hostProject = when (val destination = request.destination) {
      // The default destination keeps `currentProject`, which may be null; a tool-window
      // destination needs its host project to be found and not disposed, otherwise
      // `INTERNAL_ERROR` is reported and no job is launched.
      AgentSessionViewDestination.Default -> currentProject
      is AgentSessionViewDestination.ToolWindow -> destination.hostProjectId
        .findProjectOrNull()
        ?.takeIf { project -> !project.isDisposed }
        ?: run {
          promptLaunchResolved?.invoke(
            AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR),
          )
          return
        }
    }
    // Looked up once before launching; it may be null, in which case `resolveArchivedThreadOpen`
    // opens an archived thread without unarchiving it.
    val descriptor = Agents.find(thread.agentId)
    // The policy comes from the request, for example `RESTART_LATEST` for prompt launches; a
    // refused duplicate resolves the prompt callback with `DROPPED_DUPLICATE`, and the block runs
    // with the workspace's source path registered as a user-action directory.
    launchDropAction(
      key = actionKey,
      droppedActionMessage = droppedActionMessage,
      policy = request.singleFlightPolicy,
      progress = agentSessionsWindowOpenProgressRequest(currentProject),
      onDrop = promptLaunchResolved?.let {
        { it.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.DROPPED_DUPLICATE)) }
      },
      userActionDirectories = listOf(workspaceId.toLegacySourceProjectPath()),
    ) {
      // Runs inside the gate's job; the host project resolved above is passed alongside
      // `currentProject` so the view can be placed in the requested destination.
      openThreadViewInServiceScope(
        workspaceId = workspaceId,
        requestedWorkspaceId = request.requestedWorkspaceId,
        thread = thread,
        sourceDiscovery = request.sourceDiscovery,
        entryPoint = entryPoint,
        currentProject = currentProject,
        hostProject = hostProject,
        descriptor = descriptor,
        firstMessage = request.firstMessage,
        promptInitialMessageRequest = request.promptInitialMessageRequest,
        extraEnv = request.extraEnvVariables,
        extraArgs = request.extraCommandArgs,
        onThreadViewOpened = request.onThreadViewOpened,
        promptLaunchResolved = promptLaunchResolved,
        launchOrigin = request.launchOrigin,
        openedThreadViewHandler = request.openedThreadViewHandler,
      )
    }
  }

  /** Unarchives an archived thread before it is opened. */
  internal suspend fun resolveArchivedThreadOpen(
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    thread: AgentThread,
    descriptor: AgentDescriptor?,
  ): ArchivedThreadOpenResolution {
    // Threads that are not archived pass through unchanged with no unarchive outcome, so
    // `scheduleRefreshAfterArchivedThreadOpen` later does nothing for them.
    if (!thread.archived) {
      return ArchivedThreadOpenResolution(thread)
    }
    // Without a descriptor the thread is opened as it is, still archived, after the missing agent
    // is logged.
    if (descriptor == null) {
      logMissingAgentDescriptor(thread.agentId)
      return ArchivedThreadOpenResolution(thread)
    }

    // Unarchives through the injected callback, targeting the exact thread by workspace, agent,
    // thread id and launch target.
    val outcome = unarchiveThreadOnOpen(
      ArchiveThreadTarget.Thread(
        workspaceId = workspaceId,
        agentId = thread.agentId,
        threadId = thread.id,
        launchTargetId = thread.launchTargetId,
      ),
      thread,
      projectDirectory,
    )
    // When the callback did not unarchive, the thread stays archived and no outcome is kept.
    if (!outcome.unarchived) {
      return ArchivedThreadOpenResolution(thread)
    }

    // The copy marks the thread as active for the opening code right away, and the outcome is kept
    // so the matching refresh can be scheduled afterwards.
    return ArchivedThreadOpenResolution(
      thread = thread.copy(archived = false),
      unarchiveOutcome = outcome,
    )
  }

  /** Schedules a refresh after an archived thread was unarchived on open. */
  internal fun scheduleRefreshAfterArchivedThreadOpen(resolution: ArchivedThreadOpenResolution) {
    // Only resolutions that actually unarchived a thread carry an outcome; all others return here.
    val unarchiveOutcome = resolution.unarchiveOutcome ?: return
    archiveService().refreshLaterAfterUnarchive(unarchiveOutcome)
  }

  /** Creates and binds a new thread. */
  fun createNewThread(
    workspaceId: SessionWorkspaceId,
    projectDirectory: Path,
    agentId: AgentId,
    launchProfile: AgentPromptLaunchProfile,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    currentProject: Project? = null,
    callbacks: NewSessionLaunchCallbacks = NewSessionLaunchCallbacks(),
    options: NewSessionLaunchOptions,
  ) {
    // Public entry for new threads: the returned job is ignored, no worktree is requested, and the
    // prompt start is still to be reported by `launchNewThread` when the entry point is `PROMPT`.
    launchNewThread(
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      agentId = agentId,
      launchProfile = launchProfile,
      entryPoint = entryPoint,
      currentProject = currentProject,
      callbacks = callbacks,
      options = options,
    )
  }

  // Returns the gate's job for the create action, or null when the create spec failed to resolve;
  // in that case the failure was already reported synchronously.
  private fun launchNewThread(
    workspaceId: SessionWorkspaceId,
    projectDirectory: Path,
    agentId: AgentId,
    launchProfile: AgentPromptLaunchProfile,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    currentProject: Project?,
    callbacks: NewSessionLaunchCallbacks,
    options: NewSessionLaunchOptions,
    runsInNewWorktree: Boolean = false,
    promptStartReported: Boolean = false,
  ): Job? {
    val promptLaunchResolved = callbacks.promptLaunchResolved
    // An agent with an application workspace identity gets that identity's project directory as
    // both its workspace and its project directory, and the identity's local session id takes
    // precedence as the preallocated thread id.
    val applicationIdentity = AgentApplicationWorkspace.instance.identity(agentId)
    val applicationSession = applicationIdentity != null
    val applicationWorkspaceId = applicationIdentity
      ?.let { sessionWorkspaceIdFromBackendPath(it.projectDirectory) }
      ?: workspaceId
    val applicationProjectDirectory = applicationIdentity
      ?.let { Path.of(it.projectDirectory) }
      ?: projectDirectory
    // Resolving the spec checks the launch inputs before anything is scheduled, so a bad request
    // never reaches the gate.
    val createSpec = when (
      val resolved = createPipeline.resolveNewThreadCreateSpec(
        workspaceId = applicationWorkspaceId,
        projectDirectory = applicationProjectDirectory,
        agentId = agentId,
        launchProfile = launchProfile,
        requireAccessibleSessionFolder = options.sessionFolderAccessRequested,
        sessionFolderId = options.sessionFolderId,
        preallocatedThreadId = applicationIdentity?.localSessionId?.value
          ?: options.preallocatedThreadId,
        // Application sessions never reserve a prepared session owner.
        reserveOwnership = !applicationSession && options.requiresPreparedSessionOwner,
        requestedReplicaServiceKind = options.serviceKind,
        routeEnabledOnFrontend = options.routeEnabledOnFrontend,
        telemetrySessionId = options.telemetrySessionId,
        createInNewGitWorktree = runsInNewWorktree,
      )
    ) {
      is NewThreadCreateSpecResolution.Failed -> {
        // The caller's callback is invoked directly here, not buffered, because no gated action
        // exists to release it later.
        promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(resolved.error))
        return null
      }
      is NewThreadCreateSpecResolution.Resolved -> resolved.spec
    }

    // The prompt path in `launchPromptRequest` reports the start itself and passes
    // `promptStartReported = true`, so the start event is logged once per launch.
    if (entryPoint == com.intellij.air.shared.threads.AgentEntryPoint.PROMPT && !promptStartReported) {
      reportPromptStart(createSpec.launchProfile, createSpec.telemetrySessionId, options.promptSurface)
    }
    // An application session without a current project falls back to an open project for the
    // original workspace; other sessions keep `currentProject` even when it is null.
    val launchProject = currentProject ?: if (applicationSession) findOpenSourceProject(workspaceId) else null
    // Application sessions drop both the caller's discriminator and the destination suffix, so
    // every launch with the same spec shares one key; other sessions can be told apart by both.
    val actionKey = buildCreateThreadActionKey(
      createSpec,
      options.singleFlightDiscriminator.takeIf { !applicationSession },
    ) + if (applicationSession) "" else singleFlightKeySuffix(options.destination)
    // Results reported during the action are only recorded here; the real handler sees them in
    // `onReleased`, after the gate has finished with the action, in the order they were reported.
    val launchResolutions = mutableListOf<AgentPromptLaunchResult>()
    val reportResolved: ((AgentPromptLaunchResult) -> Unit)? = promptLaunchResolved?.let {
      { result: AgentPromptLaunchResult -> launchResolutions.add(result) }
    }
    return launchDropAction(
      key = actionKey,
      droppedActionMessage = "Dropped duplicate create thread action for $actionKey",
      progress = agentSessionsWindowOpenProgressRequest(currentProject),
      onDrop = promptLaunchResolved?.let { handler ->
        { handler(AgentPromptLaunchResult.failure(AgentPromptLaunchError.DROPPED_DUPLICATE)) }
      },
      onReleased = promptLaunchResolved?.let { handler ->
        {
          // An action that ended without reporting anything still resolves the caller, with
          // `INTERNAL_ERROR`; because the list is empty, the loop that follows adds nothing.
          if (launchResolutions.isEmpty()) {
            LOG.warn("The create thread action $actionKey ended with no launch result")
            handler(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
          }
          launchResolutions.forEach(handler)
        }
      },
    ) {
      // Receives the recording callback, not the caller's, so every result goes through the buffer
      // above; it is null when the caller gave no handler.
      createAndBindNewThread(
        applicationIdentity = applicationIdentity,
        agentId = agentId,
        createSpec = createSpec,
        callbacks = callbacks,
        entryPoint = entryPoint,
        currentProject = launchProject,
        options = options,
        promptLaunchResolved = reportResolved,
        launchResolutions = launchResolutions,
      )
    }
  }

  /**
   * Launches a new-session request and waits for its launch result, bounded by a timeout.
   */
  @ApiStatus.Internal
  suspend fun createNewThreadAwaitingResolution(
    workspaceId: SessionWorkspaceId,
    projectDirectory: Path,
    agentId: AgentId,
    launchProfile: AgentPromptLaunchProfile,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    currentProject: Project? = null,
    callbacks: NewSessionLaunchCallbacks = NewSessionLaunchCallbacks(),
    options: NewSessionLaunchOptions,
  ): AgentPromptLaunchResult {
    // Launches a new thread like `createNewThread` but returns the first result, with a 60-second
    // bound on the wait.
    val resolved = CompletableDeferred<AgentPromptLaunchResult>()
    // The caller's own callback is still invoked for every result, after the deferred is
    // completed.
    val callerResolved = callbacks.promptLaunchResolved
    val job = launchNewThread(
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      agentId = agentId,
      launchProfile = launchProfile,
      entryPoint = entryPoint,
      currentProject = currentProject,
      callbacks = NewSessionLaunchCallbacks(
        initialMessageRequest = callbacks.initialMessageRequest,
        initialMessageRequestBuilder = callbacks.initialMessageRequestBuilder,
        preparedLaunchHandler = callbacks.preparedLaunchHandler,
        openedThreadViewHandler = callbacks.openedThreadViewHandler,
        promptLaunchResolved = { result ->
          resolved.complete(result)
          callerResolved?.invoke(result)
        },
        sessionPublished = callbacks.sessionPublished,
      ),
      options = options,
    )
    val result = try {
      // 60,000 ms is one minute; `null` means no result arrived in that time. A synchronous spec
      // failure completes the deferred before `launchNewThread` returns, so the wait ends at once.
      withTimeoutOrNull(60_000L.toDuration(DurationUnit.MILLISECONDS)) { resolved.await() }
    }
    catch (exception: CancellationException) {
      withContext(NonCancellable) {
        job?.cancelAndJoin()
      }
      throw exception
    }
    // The first result wins, because `complete` ignores every later value.
    if (result != null) {
      return result
    }
    // No launch result arrived in time: stop the launch and report a failure.
    job?.cancelAndJoin()
    // Reached only on timeout, after the launch job has been cancelled and joined.
    return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
  }

  // Prepares a new session and opens its preparing thread view directly in the caller's coroutine,
  // without the action gate, returning either a handle to the deferred session or an error.
  suspend fun createDeferredNewSession(
    workspaceId: SessionWorkspaceId,
    projectDirectory: Path,
    agentId: AgentId,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    currentProject: Project? = null,
    preferredSessionsWindow: Boolean? = null,
    openedThreadViewHandler: (suspend (Project, AgentThreadViewSurfaceKey) -> Unit)? = null,
    launchProfile: AgentPromptLaunchProfile,
    surfaceKey: AgentThreadViewSurfaceKey? = null,
    launchModalityState: ModalityState? = null,
    threadTitle: String? = null,
    waitingTitle: String,
    waitingMessage: String? = null,
    pendingThreadIdentity: String? = null,
    destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
    sessionFolderId: SessionFolderId? = null,
    telemetrySessionId: AgentTelemetrySessionId? = null,
  ): AgentDeferredNewThreadLaunchResult {
    // Without a surface key, the host project is chosen later from the current project and the
    // sessions-window preference; with one, the draft surface's own project must be given and
    // still open.
    val hostProjectRouting: ThreadViewHostProjectRoute = if (surfaceKey == null) {
      ThreadViewHostProjectRoute.Resolve(currentProject, preferredSessionsWindow)
    }
    else {
      if (currentProject == null) {
        LOG.warn("Cannot submit draft surface ${surfaceKey.tabKey}: its owning project was not supplied")
        return AgentDeferredNewThreadLaunchResult(error = AgentPromptLaunchError.INTERNAL_ERROR)
      }
      if (currentProject.isDisposed) {
        return AgentDeferredNewThreadLaunchResult(error = AgentPromptLaunchError.INTERNAL_ERROR)
      }
      ThreadViewHostProjectRoute.ExistingSurfaceOwner(currentProject)
    }
    // Uses the pipeline's defaults for every option not listed here, such as ownership reservation
    // and worktree creation.
    val createSpec = when (
      val resolution = createPipeline.resolveNewThreadCreateSpec(
        workspaceId = workspaceId,
        projectDirectory = projectDirectory,
        agentId = agentId,
        launchProfile = launchProfile,
        sessionFolderId = sessionFolderId,
        telemetrySessionId = telemetrySessionId,
      )
    ) {
      is NewThreadCreateSpecResolution.Failed -> return AgentDeferredNewThreadLaunchResult(
        error = resolution.error,
      )
      is NewThreadCreateSpecResolution.Resolved -> resolution.spec
    }
    // A non-null error means the workspace source is missing, and it ends the request before any
    // view is opened.
    createPipeline.refuseMissingWorkspaceSource(createSpec)?.let { error ->
      return AgentDeferredNewThreadLaunchResult(error = error)
    }

    // The caller's pending identity is passed through this resolver together with the agent id,
    // and only the resolved value is used as the preliminary identity below.
    val trustedPendingThreadIdentity = resolveDeferredPendingThreadIdentity(pendingThreadIdentity, createSpec.agentId)
    // A given modality state becomes a context element so the view opens under that modality;
    // without one the empty context leaves the current context unchanged.
    val launchContext = if (launchModalityState != null) {
      launchModalityState.asContextElement()
    }
    else {
      EmptyCoroutineContext
    }
    // An opened view becomes a session handle; a declined trust prompt maps to `CANCELLED`, and an
    // unavailable view maps to `INTERNAL_ERROR`.
    return when (
      val open = withContext(context = launchContext) {
        createPipeline.openPreparingNewThreadThreadView(
          spec = createSpec,
          preliminaryCanonicalThreadIdentity = trustedPendingThreadIdentity,
          hostProjectRouting = hostProjectRouting,
          openedThreadViewHandler = openedThreadViewHandler,
          preliminaryTitle = threadTitle,
          pendingMessage = waitingTitle,
          failureMessage = waitingMessage,
          preparedSurfaceKey = surfaceKey,
          destination = destination,
        )
      }
    ) {
      is PreparingSessionViewOpen.Opened -> {
        // Starts as false and is handed to the session handle, which owns it from then on.
        val resolutionRecorded = AtomicBoolean(false)
        AgentDeferredNewThreadLaunchResult(
          session = deferredNewThreadHandle(
            handle = open.view,
            entryPoint = entryPoint,
            createSpec = createSpec,
            resolutionRecorded = resolutionRecorded,
            pendingThreadIdentity = trustedPendingThreadIdentity,
            preliminaryTitle = threadTitle,
            preferredSessionsWindow = preferredSessionsWindow,
            launchModalityState = launchModalityState,
          ),
        )
      }
      is PreparingSessionViewOpen.TrustDeclined -> AgentDeferredNewThreadLaunchResult(
        error = AgentPromptLaunchError.CANCELLED,
      )
      is PreparingSessionViewOpen.Unavailable -> AgentDeferredNewThreadLaunchResult(
        error = AgentPromptLaunchError.INTERNAL_ERROR,
      )
    }
  }

  /** Resolves and launches a prompt request. */
  suspend fun launchPromptRequest(
    request: AgentPromptLaunchRequest,
    runtimeAugmentation: AgentPromptLaunchRuntimeAugmentation = AgentPromptLaunchRuntimeAugmentation.EMPTY,
  ): AgentPromptLaunchResult = launchPromptRequest(
    request = request,
    runtimeAugmentation = runtimeAugmentation,
    onResolved = null,
  )

  /**
   * Launches a prompt request and suspends until its launch result is known. A failed result waits
   * for the scheduled launch job to finish.
   */
  suspend fun launchPromptRequestAwaitingResolution(
    request: AgentPromptLaunchRequest,
    runtimeAugmentation: AgentPromptLaunchRuntimeAugmentation = AgentPromptLaunchRuntimeAugmentation.EMPTY,
  ): AgentPromptLaunchResult {
    // A single launch result is expected from `onResolved`; the immediate return value only says
    // whether a launch was scheduled.
    val resolved = CompletableDeferred<AgentPromptLaunchResult>()
    // Set through `onLaunchScheduled`; it stays null when `launchNewThread` returned no job.
    var launchJob: Job? = null
    val immediate = launchPromptRequest(
      request = request,
      runtimeAugmentation = runtimeAugmentation,
      onResolved = { result -> resolved.complete(result) },
      onLaunchScheduled = { job -> launchJob = job },
    )
    // A failure found before scheduling, such as an invalid profile or a preparation error, is
    // returned as is.
    if (!immediate.launched) {
      return immediate
    }

    // A spec failure inside `launchNewThread` completes the deferred synchronously, so this
    // returns immediately in that case.
    val result = resolved.await()
    // On failure, the launch job is joined so its work is finished before the caller sees the
    // result; a null job makes this a no-op.
    if (!result.launched) {
      launchJob?.join()
    }
    return result
  }

  // Logs the thread-start telemetry for a prompt launch; the interaction surface comes from the
  // profile's resolved route, and no composer step is reported as skipped.
  private fun reportPromptStart(
    launchProfile: AgentPromptLaunchProfile,
    telemetrySessionId: AgentTelemetrySessionId,
    promptSurface: AgentPromptSurface,
  ) {
    val route = launchProfile.resolvedLaunchRoute
    AgentTelemetry.logThreadStartRequested(
      entryPoint = com.intellij.air.shared.threads.AgentEntryPoint.PROMPT,
      agentId = launchProfile.agentId,
      surface = AgentInteractionSurfaceKind.fromSurfaceId(route.interactionSurfaceId),
      composerSkippedReason = AgentComposerSkippedReason.NONE,
      telemetrySessionId = telemetrySessionId,
      promptSurface = promptSurface,
    )
  }

  // Checks the requested directory, resolves the directory to launch in, and hands a copy of the
  // request to the workspace preparer; failures are thrown as `AgentPromptLaunchException`.
  private suspend fun preparePromptWorkspace(
    request: AgentPromptLaunchRequest,
    hostProject: Project?,
    telemetrySessionId: AgentTelemetrySessionId?,
  ): AgentLaunchWorkspacePreparation {
    // The parsed path is discarded; this only rejects directories that cannot be read as a path,
    // with `INVALID_PROJECT_PATH`.
    request.projectDirectory.toProjectDirectoryPathOrNull()
      ?: throw AgentPromptLaunchException(AgentPromptLaunchError.INVALID_PROJECT_PATH)
    // The directory is looked up from the workspace, the requested directory, the host project and
    // the state store; no match raises `PROJECT_DIRECTORY_UNKNOWN`.
    val resolvedDirectory = findLaunchProjectDirectory(
      workspaceId = request.workspaceId,
      preferredProjectDirectory = request.projectDirectory,
      preferredProject = hostProject,
      stateStore = stateStore,
    ) ?: throw AgentPromptLaunchException(AgentPromptLaunchError.PROJECT_DIRECTORY_UNKNOWN)
    // A mismatch is only logged; the resolved directory is the one passed on.
    if (resolvedDirectory != normalizeAirPath(request.projectDirectory)) {
      LOG.warn(
        "Prompt launch directory differs: workspace=${request.workspaceId.value}, " +
          "requested=${request.projectDirectory}, resolved=$resolvedDirectory",
      )
    }
    // The preparer receives the resolved directory and the telemetry id, and its result may name a
    // different directory and workspace than the request did.
    return promptLaunchWorkspacePreparer(
      request.copy(
        projectDirectory = resolvedDirectory,
        telemetrySessionId = telemetrySessionId,
      ),
    )
  }

  // Returns `SUCCESS` once a launch job has been scheduled; the final outcome reaches `onResolved`
  // later. Early failures are reported and returned, and cancellation is reported to telemetry and
  // rethrown.
  private suspend fun launchPromptRequest(
    request: AgentPromptLaunchRequest,
    runtimeAugmentation: AgentPromptLaunchRuntimeAugmentation,
    onResolved: ((AgentPromptLaunchResult) -> Unit)?,
    onLaunchScheduled: ((Job?) -> Unit)? = null,
  ): AgentPromptLaunchResult {
    // Stays null until preparation succeeds, so failures before that point do not call
    // `launchResolved` on a preparation.
    var workspacePreparation: AgentLaunchWorkspacePreparation? = null

    // Sends each result to telemetry, to the workspace preparation and to `onResolved`; unlike the
    // existing-session variant, it has no at-most-once guard.
    fun reportPromptLaunchResolved(result: AgentPromptLaunchResult): AgentPromptLaunchResult {
      AgentTelemetry.logPromptLaunchResolved(request, result, com.intellij.air.shared.threads.AgentEntryPoint.PROMPT)
      workspacePreparation?.launchResolved(result)
      onResolved?.invoke(result)
      return result
    }

    // Cancellation is logged and passed to the preparation but not to `onResolved`; the
    // `CancellationException` is rethrown to the caller instead.
    fun reportPromptLaunchCancelled() {
      val cancelled = AgentPromptLaunchResult.failure(AgentPromptLaunchError.CANCELLED)
      AgentTelemetry.logPromptLaunchResolved(request, cancelled, com.intellij.air.shared.threads.AgentEntryPoint.PROMPT)
      workspacePreparation?.launchResolved(cancelled)
    }

    // A `Default` destination resolves the host from `hostProjectId`; a `ToolWindow` destination
    // uses its own host project, which must be open.
    val hostProject: Project? = when (val destination = request.destination) {
      // The host stays null when no host project id is given or the project is not found.
      AgentSessionViewDestination.Default ->
        request.hostProjectId?.findProjectOrNull()
      is AgentSessionViewDestination.ToolWindow ->
        destination.hostProjectId
          .findProjectOrNull()
          ?.takeIf { project -> !project.isDisposed }
          ?: run {
            // A missing tool-window host ends the launch before profile validation or start
            // telemetry.
            LOG.warn(
              "Prompt launch for ${request.workspaceId}: the destination project of " +
                "$destination is not open",
            )
            return reportPromptLaunchResolved(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
          }
    }
    LOG.info(
      "Prompt launch for ${request.workspaceId}: hostProjectId=${request.hostProjectId}, " +
        "preferredHost=${hostProject.describeProjectForLog()}, " +
        "destination=${request.destination}, " +
        "preferredSessionsWindow=${request.preferredSessionsWindow}",
    )
    // The profile must carry a model and config options, and its agent id is checked against
    // launch contributions; an invalid profile is reported with its own error.
    val resolvedLaunchProfile = when (
      val validation = request.launchProfile.validatePromptLaunchProfile(
        agentIdRequirement = PromptLaunchAgentRequirement.FromLaunchContributions,
        requiresModel = true,
        requiresConfigOptions = true,
      )
    ) {
      is PromptLaunchProfileValidation.Invalid -> return reportPromptLaunchResolved(
        AgentPromptLaunchResult.failure(validation.error),
      )

      is PromptLaunchProfileValidation.Valid -> validation.resolvedProfile
    }

    // A generated id is used when the request has none, and the same id flows to start telemetry,
    // workspace preparation and the new session.
    val telemetrySessionId = request.telemetrySessionId ?: AgentTelemetrySessionId.generate()
    // Reported here, before preparation, so `launchNewThread` is later told the start was already
    // logged.
    reportPromptStart(resolvedLaunchProfile, telemetrySessionId, request.promptSurface)
    val launchWorkspacePreparation = try {
      // The `also` records the preparation so later results and cancellations reach it.
      preparePromptWorkspace(request, hostProject, telemetrySessionId).also { workspacePreparation = it }
    }
    catch (error: AgentPromptLaunchException) {
      return reportPromptLaunchResolved(AgentPromptLaunchResult.failure(error.error))
    }
    catch (error: CancellationException) {
      reportPromptLaunchCancelled()
      throw error
    }
    catch (error: Throwable) {
      // Control-flow exceptions are rethrown before anything is logged or reported; other errors
      // become `INTERNAL_ERROR`.
      error.rethrowControlFlowException()
      LOG.warn("Failed to prepare the prompt workspace for ${request.projectDirectory}", error)
      return reportPromptLaunchResolved(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
    }
    // From here on the preparation's directory and workspace are used, since preparation may have
    // moved the launch, for example into a new worktree.
    val projectDirectory = launchWorkspacePreparation.projectDirectory
    val workspaceId = launchWorkspacePreparation.workspaceId
    val projectDirectoryString = projectDirectory.invariantSeparatorsPathString
    // A null support means the route has no extra prerequisites, and the wait below is skipped.
    val promptSupport = AgentPromptLaunchSupports.find(resolvedLaunchProfile.resolvedLaunchRoute)
    // Prepares the launch path before the prerequisites are awaited, using the same path-existence
    // check as new-thread creation.
    AgentScratchWorkspace.prepareLaunchPath(
      projectDirectoryString,
      launchPathExists,
    )
    try {
      // Suspends until the route's prerequisites hold for the resolved project and directory; a
      // prompt launch exception keeps its own error.
      promptSupport?.awaitLaunchPrerequisites(
        project = resolvePromptLaunchPrerequisitesProject(
          hostProject = hostProject,
          preferredWorkspaceId = request.workspaceId,
        ),
        projectDirectory = projectDirectoryString,
        launchSettings = resolvedLaunchProfile.toAgentThreadLaunchSettingsDto(),
      )
    }
    catch (error: AgentPromptLaunchException) {
      return reportPromptLaunchResolved(AgentPromptLaunchResult.failure(error.error))
    }
    catch (error: CancellationException) {
      reportPromptLaunchCancelled()
      throw error
    }
    catch (error: Throwable) {
      // Here the failure is reported before control-flow exceptions are rethrown, so the callback
      // receives `INTERNAL_ERROR` even when the exception then propagates.
      val promptLaunchResult = reportPromptLaunchResolved(
        AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR),
      )
      error.rethrowControlFlowException()
      LOG.warn("Failed to prepare the prompt launch in $projectDirectoryString", error)
      return promptLaunchResult
    }
    val result = try {
      // The preallocated thread id is kept only when it is not blank and preparation kept the
      // requested workspace; if preparation moved the launch to another workspace, a new id is
      // used. Prepared-session ownership is always required, and every later result flows to
      // `reportPromptLaunchResolved`.
      val launchJob = launchNewThread(
        workspaceId = workspaceId,
        projectDirectory = projectDirectory,
        agentId = resolvedLaunchProfile.agentId,
        launchProfile = resolvedLaunchProfile,
        entryPoint = com.intellij.air.shared.threads.AgentEntryPoint.PROMPT,
        currentProject = hostProject,
        callbacks = NewSessionLaunchCallbacks(
          initialMessageRequest = request.initialMessageRequest,
          promptLaunchResolved = ::reportPromptLaunchResolved,
        ),
        options = NewSessionLaunchOptions(
          explicitPresentation = request.launchPresentation(),
          preferredSessionsWindow = request.preferredSessionsWindow,
          threadTitle = request.threadTitle,
          generationModelCatalog = request.generationModelCatalog,
          extraEnvVariables = runtimeAugmentation.extraEnvVariables,
          extraCommandArgs = runtimeAugmentation.extraCommandArgs,
          preallocatedThreadId = request.preallocatedThreadId
            ?.takeIf { threadId ->
              threadId.isNotBlank() && workspaceId == request.workspaceId
            },
          requiresPreparedSessionOwner = true,
          destination = request.destination,
          agentUi = NewSessionAgentUi.Explicit(request.agentUi),
          telemetrySessionId = telemetrySessionId,
          promptSurface = request.promptSurface,
        ),
        runsInNewWorktree = launchWorkspacePreparation.runsInNewWorktree,
        promptStartReported = true,
      )
      // The job may be null when the create spec failed; that failure has already been reported
      // through the callback.
      onLaunchScheduled?.invoke(launchJob)
      // Means the launch was scheduled, not that the session started.
      AgentPromptLaunchResult.SUCCESS
    }
    catch (error: CancellationException) {
      reportPromptLaunchCancelled()
      throw error
    }
    catch (error: Throwable) {
      // As in the prerequisites step, the failure is reported before a control-flow exception is
      // rethrown.
      val promptLaunchResult = reportPromptLaunchResolved(
        AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR),
      )
      error.rethrowControlFlowException()
      LOG.warn(
        "Failed to launch prompt request for ${request.launchProfile.agentId}:${request.workspaceId.value}",
        error,
      )
      promptLaunchResult
    }
    return result
  }

  // Unlike the new-session variant there is no timeout; this waits for whatever the open action
  // eventually reports.
  suspend fun promptExistingSessionAwaitingResolution(request: AgentPromptExistingSessionRequest): AgentPromptLaunchResult {
    val resolved = CompletableDeferred<AgentPromptLaunchResult>()
    val eager = promptExistingSession(
      request = request,
      onResolved = { result -> resolved.complete(result) },
    )
    // A failure found before the open was launched is already reported and returned.
    if (!eager.launched) {
      return eager
    }
    return resolved.await()
  }

  // Sends a prompt to an existing thread by opening it through the resume path; returns `SUCCESS`
  // once the open is handed off, while the real outcome reaches `onResolved`.
  fun promptExistingSession(
    request: AgentPromptExistingSessionRequest,
    runtimeAugmentation: AgentPromptLaunchRuntimeAugmentation = AgentPromptLaunchRuntimeAugmentation.EMPTY,
    onResolved: ((AgentPromptLaunchResult) -> Unit)? = null,
  ): AgentPromptLaunchResult {
    // Shared by the early checks, the gated open and the catch block, so only the first of them is
    // logged and forwarded.
    val resolutionReported = AtomicBoolean(false)

    // Reports the outcome at most once.
    fun reportPromptLaunchResolved(result: AgentPromptLaunchResult): AgentPromptLaunchResult {
      // For a later result the value is returned unchanged, with no telemetry and no callback.
      if (!resolutionReported.compareAndSet(false, true)) {
        return result
      }
      AgentTelemetry.logExistingSessionPromptResolved(result)
      onResolved?.invoke(result)
      return result
    }

    // The parsed directory is passed on as the resume request's project directory.
    val projectDirectory = request.projectDirectory.toProjectDirectoryPathOrNull()
      ?: return reportPromptLaunchResolved(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INVALID_PROJECT_PATH))
    // Matches by thread id only; the route-aware lookup is left to `resumePipeline`.
    val targetThread = findPromptTargetThread(request.workspaceId, request.threadId)
      ?: return reportPromptLaunchResolved(AgentPromptLaunchResult.failure(AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND))
    // A thread without a launch route counts as not found, since no prompt support can be chosen
    // for it.
    val targetRoute = targetThread.agentLaunchRouteOrNull()
      ?: return reportPromptLaunchResolved(AgentPromptLaunchResult.failure(AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND))
    // Gets the thread's activity and a lambda that builds the initial-message plan from the
    // route's prompt support; a non-null error refuses the prompt before the thread is opened.
    planModeBlockError(targetThread.activity) {
      AgentPromptLaunchSupports.find(targetRoute)
        ?.buildInitialMessagePlan(request.initialMessageRequest.forAgent())
    }?.let { error ->
      return reportPromptLaunchResolved(AgentPromptLaunchResult.failure(error))
    }
    val result = try {
      // `RESTART_LATEST` and the prompt-launch origin give these opens their own key and gate
      // policy, apart from ordinary thread opens.
      openThreadViewThread(
        workspaceId = request.workspaceId,
        thread = targetThread,
        entryPoint = com.intellij.air.shared.threads.AgentEntryPoint.PROMPT,
        currentProject = request.hostProjectId?.findProjectOrNull(),
        request = ResumeSessionRequest(
          projectDirectory = projectDirectory,
          promptInitialMessageRequest = request.initialMessageRequest,
          singleFlightPolicy = SingleFlightPolicy.RESTART_LATEST,
          launchOrigin = OpenThreadLaunchOrigin.PROMPT_LAUNCH,
          promptLaunchResolved = ::reportPromptLaunchResolved,
          extraEnvVariables = runtimeAugmentation.extraEnvVariables,
          extraCommandArgs = runtimeAugmentation.extraCommandArgs,
        ),
      )
      // The open was handed to the gate; `SUCCESS` is returned but not reported, since the open
      // action reports the real outcome.
      AgentPromptLaunchResult.SUCCESS
    }
    catch (t: Throwable) {
      // Cancellation is rethrown without being reported.
      if (t is CancellationException) {
        throw t
      }
      LOG.warn("Failed to prompt the existing session ${request.threadId} in ${request.workspaceId.value}", t)
      // Reports `INTERNAL_ERROR` unless a result was already reported, in which case the guard
      // skips it.
      reportPromptLaunchResolved(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
    }
    return result
  }

  // Matches a thread by id alone.
  private fun findPromptTargetThread(workspaceId: SessionWorkspaceId, threadId: String): AgentThread? {
    return findPromptTargetThread(workspaceId) { thread -> thread.matchesPromptTarget(threadId) }
  }

  // Matches a thread by launch route and id, for callers that know the route.
  private fun findPromptTargetThread(
    workspaceId: SessionWorkspaceId,
    route: AgentLaunchRoute,
    threadId: String,
  ): AgentThread? {
    return findPromptTargetThread(workspaceId) { thread -> thread.matchesPromptTarget(route, threadId) }
  }

  /** Looks for a matching thread in the project with [workspaceId] first, then in worktrees with it. */
  private fun findPromptTargetThread(
    workspaceId: SessionWorkspaceId,
    matches: (AgentThread) -> Boolean,
  ): AgentThread? {
    // One snapshot is read, so both passes see the same state even if the store changes meanwhile.
    val stateSnapshot = stateStore.snapshot()
    // The project whose own workspace id matches is searched first, and its first matching thread
    // is returned.
    stateSnapshot.projects
      .firstOrNull { project -> project.workspaceId == workspaceId }
      ?.threads
      ?.firstOrNull(matches)
      ?.let { thread -> return thread }
    // Then worktrees of every project are searched in order, and the first matching worktree's
    // first matching thread is returned.
    stateSnapshot.projects.forEach { project ->
      project.worktrees
        .firstOrNull { worktree -> worktree.workspaceId == workspaceId }
        ?.threads
        ?.firstOrNull(matches)
        ?.let { thread -> return thread }
    }
    // Null when neither a project nor a worktree with this workspace has a matching thread.
    return null
  }

  // Common wrapper over the action gate: `DROP` is the default policy, and a refused launch logs
  // its message at debug level before calling `onDrop`.
  private fun launchDropAction(
    key: String,
    droppedActionMessage: String,
    policy: SingleFlightPolicy = SingleFlightPolicy.DROP,
    progress: SingleFlightProgressRequest? = null,
    onDrop: (() -> Unit)? = null,
    onReleased: (() -> Unit)? = null,
    userActionDirectories: Collection<String> = emptyList(),
    block: suspend () -> Unit,
  ): Job? {
    // Returns the gate's job for the action; the block runs in `serviceScope`, not in the caller's
    // coroutine.
    return actionGate.launch(
      serviceScope,
      key,
      policy,
      progress,
      {
        // Logged at debug level only, so refused duplicates stay quiet unless debug logging is on.
        LOG.debug(droppedActionMessage)
        onDrop?.invoke()
      },
      onReleased = onReleased,
    ) {
      // The directories are registered as user-action directories for as long as the block runs.
      withUserActionDirectories(userActionDirectories) {
        block()
      }
    }
  }

  // Progress is shown only when session views use a separate window; otherwise this returns null
  // and no progress is requested.
  private fun agentSessionsWindowOpenProgressRequest(currentProject: Project?): SingleFlightProgressRequest? {
    if (!sessionViewHostWindows.separateWindow(null)) {
      return null
    }
    // Falls back to the platform's current or default project when no project is given, so the
    // progress always has a project.
    return SingleFlightProgressRequest(
      ProjectUtil.currentOrDefaultProject(currentProject),
      AgentThreadsBundle.message("toolwindow.progress.opening.agent.sessions.window"),
    )
  }
}
