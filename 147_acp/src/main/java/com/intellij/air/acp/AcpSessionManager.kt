/*
 * An application-level service that exposes one entry point for driving agent sessions, keyed by
 * SessionRef, and builds the collaborators that do the work around a few shared stores:
 * runtimeStore, closedSurfaces, operationIds and runtimePresentationState. Most state-changing
 * calls become lifecycle commands handed to the per-session owner in the owners registry, through
 * enqueue, offer or request. Queries read the owner's snapshot, or the durable session log
 * projection when no owner exists. Closing marks the surface in closedSurfaces first and passes
 * the returned reopen generation with the close command, and runtimeRetained reopens it. All
 * shared stores are cleared when the service scope's Job completes.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.AcpSessionTelemetryIds
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRenameSource
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.launch.AgentLaunchContributionService
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.serviceContainer.NonInjectable
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.TestOnly

/**
 * Every collaborator created below gets the same cs, so work they launch is tied to the service's
 * lifetime and is ended by the cleanup registered in init.
 */
@Service(Service.Level.APP)
class AcpSessionManager @NonInjectable constructor(
  private val cs: CoroutineScope,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
) {
  @Suppress("UNUSED")
  constructor(cs: CoroutineScope) : this(
    cs = cs,
    sessionIdentityRegistry = AcpSessionIdentityRegistryDelegate,
  )

  private val operationIds = AcpOperationIdSource()
  private val runtimeStore = AcpSessionRuntimeStore()
  private val runtimePresentationState = AcpSessionRuntimePresentationState()
  /**
   * The fields passed to AcpSessionRuntimeOwner are read when create runs, not when the registry
   * is built. That is why this factory can name collaborators such as closedSurfaces and importer
   * that are declared further down. Each owner gets the shared stores plus its own registration.
   */
  private val owners = AcpSessionRuntimeOwnerRegistry(object : AcpSessionRuntimeOwnerFactory {
    override fun create(ref: SessionRef, registration: AcpSessionRuntimeOwnerRegistration): AcpSessionRuntimeOwner {
      return AcpSessionRuntimeOwner(
        ref,
        cs,
        runtimeStore,
        operationIds,
        closedSurfaces,
        importer,
        rehydrator,
        threadInitializer,
        authenticationExecutor,
        connectionExecutor,
        promptEventRecorder,
        requestCancellationExecutor,
        promptCancellationExecutor,
        promptStarter,
        promptTurnExecutor,
        runtimeMaterializer,
        runtimeResources,
        AgentSessionRuntimeRetention.getInstance(),
        runtimePresentationState,
        sessionIdentityRegistry,
        namespaceResolver,
        registration,
      )
    }
  })
  /**
   * Keeps the closed state of each ref. markClosed returns a Long reopen generation that travels
   * with close commands, and isClosed gates rehydration, reconnect eligibility and rename.
   */
  private val closedSurfaces = AcpClosedSurfaceTombstoneStore()
  /**
   * Kotlin runs property initializers in the order written, so any collaborator passed as a
   * constructor argument below must be declared above its user. This executor is shared by the
   * importer, rehydrator, prompt, authentication and cancellation paths.
   */
  private val connectionExecutor = AcpSessionConnectionExecutor(cs, owners, operationIds)
  private val launchResolver = AcpSessionLaunchResolver(runtimeStore, owners)
  private val promptEventRecorder = AcpSessionPromptEventRecorder(runtimeStore)
  private val promptPreferences = AcpSessionPromptPreferenceApplier(
    owners = owners,
    closedSurfaces = closedSurfaces,
    operationIds = operationIds,
    promptEventRecorder = promptEventRecorder,
  )
  private val runtimeFactory = AcpSessionRuntimeFactory(runtimeStore, owners)
  private val runtimeMaterializer = AcpSessionRuntimeMaterializer(runtimeFactory)
  private val threadInitializer = AcpSessionThreadInitializer(
    runtimeStore = runtimeStore,
    runtimeFactory = runtimeFactory,
    closedSurfaces = closedSurfaces,
    promptEventRecorder = promptEventRecorder,
    sessionIdentityRegistry = sessionIdentityRegistry,
  )
  private val importer = AcpSessionImporter(
    cs = cs,
    runtimeStore = runtimeStore,
    runtimeFactory = runtimeFactory,
    closedSurfaces = closedSurfaces,
    owners = owners,
    connectionExecutor = connectionExecutor,
  )
  private val rehydrator = AcpSessionRehydrator(
    cs = cs,
    launchResolver = launchResolver,
    closedSurfaces = closedSurfaces,
    owners = owners,
    operationIds = operationIds,
    connectionExecutor = connectionExecutor,
    promptEventRecorder = promptEventRecorder,
  )
  private val runtimeResources = AcpSessionRuntimeResources(cs, runtimeStore)
  private val promptTurnExecutor = AcpSessionPromptTurnExecutor(
    cs = cs,
    owners = owners,
    closedSurfaces = closedSurfaces,
    connectionExecutor = connectionExecutor,
    promptEventRecorder = promptEventRecorder,
    operationIds = operationIds,
  )
  private val promptStarter = AcpSessionPromptStarter(
    runtimeStore = runtimeStore,
    owners = owners,
    closedSurfaces = closedSurfaces,
    connectionExecutor = connectionExecutor,
    runtimeMaterializer = runtimeMaterializer,
    promptEventRecorder = promptEventRecorder,
    promptPreferences = promptPreferences,
    launchResolver = launchResolver,
    operationIds = operationIds,
  )
  private val authenticationExecutor = AcpSessionAuthenticationExecutor(
    cs = cs,
    runtimeStore = runtimeStore,
    owners = owners,
    closedSurfaces = closedSurfaces,
    connectionExecutor = connectionExecutor,
    promptPreferences = promptPreferences,
    promptEventRecorder = promptEventRecorder,
  )
  private val requestCancellationExecutor = AcpSessionRequestCancellationExecutor(
    connectionExecutor = connectionExecutor,
    owners = owners,
    operationIds = operationIds,
  )
  private val promptCancellationExecutor = AcpPromptCancellationExecutor(
    owners = owners,
    operationIds = operationIds,
  )

  /**
   * When the scope's Job completes, normally or by cancellation, all runtimes, owners, tombstones
   * and presentation states are dropped. If the scope has no Job, no cleanup is registered.
   */
  init {
    val serviceJob = cs.coroutineContext[Job]
    serviceJob?.invokeOnCompletion {
      runtimeStore.takeAll()
      owners.clear()
      closedSurfaces.clear()
      runtimePresentationState.clear()
    }
  }

  /**
   * Each call draws a new id from the shared source. sendPrompt uses this as its default, and the
   * goal, fork, approval and authentication paths call operationIds.next() directly.
   */
  internal fun nextOperationId(): AcpOperationId = operationIds.next()

  /**
   * The returned deferred is completed by whoever processes the CloseSurface command. Callers
   * await it to learn when the close has been handled.
   */
  private fun requestSurfaceClose(ref: SessionRef, reopenGeneration: Long): CompletableDeferred<Unit> {
    val done = CompletableDeferred<Unit>()
    owners.enqueue(ref, AcpSessionLifecycleCommand.CloseSurface(reopenGeneration, done))
    return done
  }

  private fun runtime(ref: SessionRef): AcpSessionRuntime? = runtimeStore[ref]

  /**
   * True only while a materialized runtime for ref is in the store, which is the same test as
   * hasMaterializedRuntime.
   */
  fun handles(ref: SessionRef): Boolean = runtime(ref) != null

  /**
   * Iterates a snapshot of refs and looks each one up again. A ref removed in the meantime yields
   * null and counts as not matching.
   */
  fun drivesAgentSession(agentId: AgentId, agentSessionId: String): Boolean {
    return runtimeStore.refsSnapshot().any { ref -> runtime(ref)?.writesAgentSession(agentId, agentSessionId) == true }
  }

  /**
   * Succeeds only when all of these hold: the thread id is not blank; the normalized title is 160
   * characters or fewer (a 161-character title fails rather than being cut); exactly one runtime
   * is bound to the thread; that runtime is connected and its surface is not closed; and it has a
   * launch route.
   */
  internal suspend fun renameCurrentSession(boundThreadId: String, title: String): Boolean {
    if (boundThreadId.isBlank()) return false
    val normalizedTitle = normalizeAgentThreadTitle(title)?.takeIf { it.length <= 160 } ?: return false
    val runtime = runtimeStore.runtimesOf(SessionId(boundThreadId)).singleOrNull() ?: return false
    if (!hasConnectedSession(runtime.ref) || closedSurfaces.isClosed(runtime.ref)) return false
    val route = runtime.launchDescriptor.route ?: return false
    // Picks the rename source among thread sources with the same agent and launch target that
    // implement AgentSessionRenameSource. If more than one matches, ACP_INVENTORY sources are
    // dropped. For example, one inventory source plus one other leaves the other; two
    // non-inventory sources leave two, and the rename returns false.
    val renameSource = AgentLaunchContributionService.getInstance().snapshot().threadSources
      .filter { source ->
        source.agentId == route.agentId &&
          source.sourceKey.launchTargetId == route.targetId
      }
      .filterIsInstance<AgentSessionRenameSource>()
      .let { candidates -> if (candidates.size > 1) candidates.filterNot { it.discoverySourceKind() == AgentSessionDiscoverySourceKind.ACP_INVENTORY } else candidates }
      .singleOrNull() ?: return false
    return renameSource.renameThread(
      pathKey = runtime.ref.pathKey,
      threadId = runtime.ref.localSessionId.value,
      title = normalizedTitle,
    )
  }

  @Suppress("unused")
  internal fun currentSessionTelemetryIds(boundThreadId: String): AcpSessionTelemetryIds? {
    // Returns null for a blank id or when the thread is not bound to exactly one runtime. turnId
    // comes from the last active prompt turn in the projection and is null when no turn is active.
    if (boundThreadId.isBlank()) return null
    val runtime = runtimeStore.runtimesOf(SessionId(boundThreadId)).singleOrNull() ?: return null
    val projection = getSessionLog(runtime.ref).projection(getSessionId(runtime.ref), "mcp-call-telemetry-ids")
    return AcpSessionTelemetryIds(
      telemetryId = projection.telemetryId,
      turnId = projection.activePromptTurns.lastOrNull()?.turnId,
    )
  }

  internal fun hasMaterializedRuntime(ref: SessionRef): Boolean = runtime(ref) != null

  internal fun materializedRuntimeAgentId(ref: SessionRef): AcpAgentId? = runtime(ref)?.entry?.id

  /**
   * The checks short-circuit, so the compact-catalog lookup runs only when neither a materialized
   * runtime nor an owner exists.
   */
  fun ownsRuntimeKind(ref: SessionRef): Boolean = hasMaterializedRuntime(ref) || owners.contains(ref) || hasAcpRuntimeKindInCompactCatalog(ref)

  /**
   * False when no owner exists, since a missing snapshot never equals true.
   */
  fun isReadyForPrompt(ref: SessionRef): Boolean = owners[ref]?.snapshot()?.promptReady == true

  fun presentationState(ref: SessionRef): StateFlow<SessionRuntimePresentationState> {
    return runtimePresentationState.state(ref)
  }

  fun hasConnectedSession(ref: SessionRef): Boolean = owners[ref]?.snapshot()?.connected == true

  /**
   * An owner's snapshot decides the answer, even when it says false. Only when no owner exists
   * does the answer come from the log projection's reconnect eligibility, combined with the
   * surface not being closed.
   */
  fun canReconnect(ref: SessionRef): Boolean {
    return owners[ref]?.snapshot()?.reconnectAllowed
      ?: (isAcpSessionReconnectEligible(getSessionLog(ref).projection(getSessionId(ref))) && !closedSurfaces.isClosed(ref))
  }

  /**
   * Either the owner advertises authentication, or the durable log records an active access
   * failure. The second path works without an owner.
   */
  fun canAuthenticate(ref: SessionRef): Boolean {
    return owners[ref]?.snapshot()?.authenticationAvailable == true ||
      getSessionLog(ref).projection(getSessionId(ref)).hasActiveAccessFailure
  }

  fun configurableProviders(ref: SessionRef): AirConfigurableLlmProviders? = owners[ref]?.snapshot()?.configurableProviders

  /**
   * Reports Ready when no owner exists.
   */
  fun llmProxyAccessState(ref: SessionRef): AirLlmProxyAccessState = owners[ref]?.snapshot()?.llmProxyAccessState ?: AirLlmProxyAccessState.Ready

  /**
   * Returns false without sending anything when there is no owner for ref.
   */
  suspend fun retryLlmProxyAccess(ref: SessionRef): Boolean {
    owners[ref] ?: return false
    return owners.request(ref) { reply -> AcpSessionLifecycleCommand.RetryLlmProxyAccess(reply) }
  }

  /**
   * Same guard as retryLlmProxyAccess: with no owner, no restart command is sent.
   */
  suspend fun restartRuntimeForAiSourceChange(ref: SessionRef): Boolean {
    owners[ref] ?: return false
    return owners.request(ref) { reply -> AcpSessionLifecycleCommand.RestartRuntimeForAiSourceChange(reply) }
  }

  fun agentAuthIdentity(ref: SessionRef): AirAgentAuthIdentity? = owners[ref]?.agentAuthIdentity()

  fun canSteer(ref: SessionRef): Boolean = owners[ref]?.snapshot()?.acceptsSteering == true

  suspend fun injectFollowUp(
    ref: SessionRef,
    request: SessionPromptRequest,
    authorizer: AcpSteeringDispatchAuthorizer = AcpAllowSteeringDispatch,
  ): SessionFollowUpOutcome = promptTurnExecutor.injectFollowUp(ref, request, authorizer)

  /**
   * The boolean from reply is captured first, but the method returns only after command.done
   * completes. Callers therefore resume once the owner has finished handling Prepare, not just
   * once it has decided.
   */
  suspend fun prepare(ref: SessionRef, input: AcpPrepareInput): Boolean {
    val reply = CompletableDeferred<Boolean>()
    val command = AcpSessionLifecycleCommand.Prepare(input, reply)
    owners.enqueue(ref, command)
    val prepared = reply.await()
    command.done.join()
    return prepared
  }

  suspend fun importExistingAgentSession(
    ref: SessionRef,
    route: AgentLaunchRoute,
    entry: AcpCatalogEntry,
    identity: AgentSessionIdentity,
    workingDir: Path? = null,
    initialDisplayOrderAt: Long? = null,
    title: String? = null,
  ): AcpSessionImportResult {
    return importer.importExisting(
      ref = ref,
      route = route,
      entry = entry,
      identity = identity,
      workingDir = workingDir,
      initialDisplayOrderAt = initialDisplayOrderAt,
      title = title,
    )
  }

  fun canForkAgentSession(ref: SessionRef): Boolean {
    return owners.readSnapshot(ref)?.canFork == true
  }

  /**
   * Needs a protocol session admitted under a new operation id. If there is none, the failure is
   * logged and null is returned. null is also returned when the protocol fork itself yields no
   * agent session id.
   */
  suspend fun forkAgentSession(
    ref: SessionRef,
    forkPoint: AcpSessionForkPoint? = null,
    destinationDirectory: Path? = null,
  ): AcpForkedAgentSession? {
    val admission = owners.admitCurrentProtocolSession(ref, operationIds.next())
    if (admission == null) {
      LOG.warn("Cannot fork $ref: no current protocol session admitted the operation")
      return null
    }
    val runtime = admission.runtime
    val agentSessionId = admission.session.fork(forkPoint, destinationDirectory) ?: return null
    val descriptor = runtime.launchDescriptor
    val route = descriptor.route
    return AcpForkedAgentSession(
      route = route,
      agentSessionId = agentSessionId,
      workingDir = destinationDirectory ?: descriptor.workingDir,
      launchMode = descriptor.launchMode,
    )
  }

  fun hasExplicitSessionFolderConsent(ref: SessionRef): Boolean {
    return owners[ref]?.snapshot()?.explicitSessionFolderConsent == true
  }

  /**
   * Closed surfaces are never rehydrated, which keeps a closed session from being brought back by
   * rehydration.
   */
  fun rehydrateOwnership(ref: SessionRef) {
    if (closedSurfaces.isClosed(ref)) return
    rehydrator.schedule(ref)
  }

  @TestOnly
  internal fun rehydrateOwnership(ref: SessionRef, provisioning: AcpRehydrationProvisioning) {
    if (closedSurfaces.isClosed(ref)) return
    rehydrator.schedule(ref, provisioning)
  }

  suspend fun sendPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    operationId: AcpOperationId = nextOperationId(),
  ): SessionPromptAdmissionResult {
    return promptStarter.sendPrompt(ref, request, operationId)
  }

  suspend fun applyPromptPreference(
    ref: SessionRef,
    preference: SessionPromptPreference,
  ): SessionPromptPreferenceApplyResult {
    return promptPreferences.apply(ref, preference)
  }

  /**
   * Goal control is offered only when the log projection has a goal and a protocol session is
   * admitted. Control-flow exceptions such as cancellation are rethrown first; any other failure
   * is logged and reported as false.
   */
  suspend fun controlGoal(ref: SessionRef, action: SessionGoalControlAction): Boolean {
    if (!hasGoal(ref)) return false
    val admission = owners.admitCurrentProtocolSession(ref, operationIds.next()) ?: return false
    return try {
      admission.session.controlGoal(action, admission.snapshot.goalCapabilities)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("[$ref] Goal control failed: action=$action", e)
      false
    }
  }

  suspend fun setGoal(ref: SessionRef, objective: String): Boolean {
    if (!hasGoal(ref)) return false
    val admission = owners.admitCurrentProtocolSession(ref, operationIds.next()) ?: return false
    return try {
      admission.session.setGoal(objective, admission.snapshot.goalCapabilities)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      // Only the objective's length is logged, not its text.
      LOG.warn("[$ref] Goal update failed: objectiveLength=${objective.length}", e)
      false
    }
  }

  /**
   * Empty when the session has no goal or no owner.
   */
  fun supportedGoalControlActions(ref: SessionRef): Set<SessionGoalControlAction> {
    if (!hasGoal(ref)) return emptySet()
    return owners[ref]?.snapshot()?.goalControlActions.orEmpty()
  }

  private fun hasGoal(ref: SessionRef): Boolean {
    return getSessionLog(ref).projection(getSessionId(ref)).goal != null
  }

  /**
   * Fire-and-forget: the authentication work is queued on the owner and no result is returned to
   * the caller.
   */
  fun authenticate(ref: SessionRef, authMethodId: String?) {
    owners.enqueue(ref, AcpSessionLifecycleCommand.AdmitWork(AcpWorkRequest.Authenticate(authMethodId), operationIds.next()))
  }

  suspend fun cancelAuthentication(ref: SessionRef, promptId: String): Boolean {
    // Refs this manager does not own are rejected before any command is built.
    if (!ownsRuntimeKind(ref)) return false
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.CancelAuthentication(promptId, operationIds.next(), reply)
    }
  }

  /**
   * Only the accepted flag of the cancellation result is passed on.
   */
  suspend fun cancelRequest(ref: SessionRef, requestId: String): Boolean {
    return requestCancellationExecutor.cancel(ref, requestId).accepted
  }

  /**
   * Does nothing for refs outside this manager. Otherwise the surface is marked closed even when
   * no owner exists, so later isClosed checks see it. The method waits for the owner's close only
   * when an owner is present.
   */
  suspend fun close(ref: SessionRef) {
    if (!ownsRuntimeKind(ref)) return
    val reopenGeneration = markSurfaceClosed(ref)
    if (!owners.contains(ref)) return
    requestSurfaceClose(ref, reopenGeneration).await()
  }

  @TestOnly
  suspend fun closeAllRuntimes() {
    // Closes one ref at a time, each close waiting for its owner before the next starts.
    for (ref in runtimeStore.refsSnapshot()) {
      close(ref)
    }
  }

  @TestOnly
  fun describeLiveRuntimes(): List<String> = runtimeStore.refsSnapshot().map(SessionRef::toString)

  private fun markSurfaceClosed(ref: SessionRef): Long {
    return closedSurfaces.markClosed(ref)
  }

  /**
   * Unlike close, this has no ownership guard and does not suspend. With no owner it returns an
   * already-completed Job. Otherwise it returns a job that ends when the owner handles the close;
   * failures other than cancellation are logged.
   */
  fun surfaceClosed(ref: SessionRef): Job {
    val reopenGeneration = markSurfaceClosed(ref)
    if (!owners.contains(ref)) return CompletableDeferred(Unit)
    val done = requestSurfaceClose(ref, reopenGeneration)
    return cs.launch { done.await() }.also { job ->
      job.invokeOnCompletion { error ->
        if (error != null && error !is CancellationException) LOG.warn("[$ref] AcpSessionManager.surfaceClosed failed", error)
      }
    }
  }

  /**
   * The returned job completes when the RetentionReleased command's done completes.
   */
  fun runtimeReleased(ref: SessionRef): Job {
    val command = AcpSessionLifecycleCommand.RetentionReleased()
    owners.offer(ref, command)
    return cs.launch { command.done.join() }
  }

  /**
   * Three cases. Not materialized and not closed: nothing happens. Closed but not materialized:
   * the tombstone is only reopened. Materialized: the tombstone is reopened and the owner is
   * hinted to reevaluate because retention was acquired.
   */
  internal fun runtimeRetained(ref: SessionRef) {
    val materialized = hasMaterializedRuntime(ref)
    if (!materialized && !closedSurfaces.isClosed(ref)) return
    closedSurfaces.reopen(ref)
    if (materialized) {
      owners.offer(ref, AcpSessionLifecycleCommand.ReconcileHint(AcpSessionReevaluationCause.RETENTION_ACQUIRED))
    }
  }

  /**
   * Hints are skipped while the session is presented. Otherwise the owner is asked to reevaluate,
   * carrying the event sequence that triggered it.
   */
  internal fun durableStateChanged(ref: SessionRef, eventSequence: Long) {
    if (AgentSessionRuntimeRetention.getInstance().isPresented(ref)) {
      return
    }
    owners.offer(ref, AcpSessionLifecycleCommand.ReconcileHint(AcpSessionReevaluationCause.DURABLE_EVENT, eventSequence))
  }

  @TestOnly
  internal fun hasRuntimeOwnerForTest(ref: SessionRef): Boolean = owners.contains(ref)

  @TestOnly
  internal fun readLifecycleSnapshotForTest(ref: SessionRef): AcpSessionLifecycleDebugSnapshot? = owners.readSnapshot(ref)

  internal fun lifecycleDebugSnapshot(ref: SessionRef): AcpSessionLifecycleDebugSnapshot? = owners.readSnapshot(ref)

  internal fun lifecycleJournalSnapshot(ref: SessionRef): AcpSessionLifecycleJournalSnapshot? = owners.readJournal(ref)

  /**
   * Queues the same kind of work as authenticate, but as peer authentication with no auth method
   * id.
   */
  fun onAuthCompletedByPeer(ref: SessionRef) {
    owners.enqueue(ref, AcpSessionLifecycleCommand.AdmitWork(AcpWorkRequest.PeerAuthentication, operationIds.next()))
  }

  /**
   * False when no owner exists; otherwise the owner's own cancellation result is returned.
   */
  suspend fun cancelPrompt(ref: SessionRef): Boolean {
    val owner = owners[ref] ?: return false
    return owner.cancelPrompt()
  }

  /**
   * The task must be in the projection and have a stopTaskId. The protocol call uses that
   * stopTaskId rather than asyncTaskId. Failures other than control-flow exceptions are logged and
   * reported as false.
   */
  suspend fun stopAsyncTask(ref: SessionRef, asyncTaskId: String): Boolean {
    val task = getSessionLog(ref).projection(getSessionId(ref)).asyncTasks[asyncTaskId] ?: return false
    val stopTaskId = task.stopTaskId ?: return false
    val admission = owners.admitCurrentProtocolSession(ref, operationIds.next()) ?: return false
    return try {
      admission.session.stopAsyncTask(stopTaskId)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("[$ref] Async task stop failed: task=$asyncTaskId", e)
      false
    }
  }

  /**
   * The owner's accept flag is returned unchanged; a rejection is also logged with the request id.
   */
  suspend fun respondApproval(ref: SessionRef, requestId: String, optionId: String): Boolean {
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.RespondApproval(requestId, optionId, reply, operationIds.next())
    }.also { accepted ->
      if (!accepted) LOG.warn("[$ref] cannot respond to ACP approval: requestId=$requestId")
    }
  }

  suspend fun respondElicitation(
    ref: SessionRef,
    requestId: String,
    response: SessionElicitationResponse,
  ): Boolean {
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.RespondElicitation(requestId, response, reply, operationIds.next())
    }.also { accepted ->
      if (!accepted) LOG.warn("[$ref] cannot respond to ACP elicitation: requestId=$requestId")
    }
  }

  companion object {
    private val LOG = Logger.getInstance(AcpSessionManager::class.java)

    /**
     * Returns the application service, creating it on first use through the container.
     */
    fun getInstance(): AcpSessionManager = service<AcpSessionManager>()

    /**
     * Returns null when the service has not been created yet, without creating it.
     */
    fun getInstanceIfCreated(): AcpSessionManager? =
      ApplicationManager.getApplication().getServiceIfCreated(AcpSessionManager::class.java)

    /**
     * Reads and writes go straight to the top-level budget accessors, so this holds no state of
     * its own.
     */
    internal var stopPromptBudget: Duration
      get() = getAcpStopPromptBudget()
      set(value) = setAcpStopPromptBudget(value)
  }
}
