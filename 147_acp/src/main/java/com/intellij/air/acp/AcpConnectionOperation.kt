/*
 * Drives one ACP agent connection attempt from starting the agent to a bound, ready protocol
 * session. execute prepares a pending client by connecting, initializing, and collecting MCP
 * servers and extra roots. executeWithPendingClient then optionally authenticates and opens a
 * session; resume re-enters that second half with a pending client kept from an earlier
 * AuthenticationRequired result. Opening reads the session log projection to pick a continuation,
 * opens the transport, materializes replayed history, then associates identity and binds through
 * the owner registry before building the Ready snapshot, with runtime facts sent through a
 * per-generation sink.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.SessionCreationParameters
import com.agentclientprotocol.model.AuthMethod
import com.agentclientprotocol.model.AuthMethodId
import com.agentclientprotocol.model.McpServer
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.protocol.JsonRpcException
import com.intellij.air.acp.api.AcpAdditionalRootsProvider
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.facade.AcpAgentFacade
import com.intellij.air.acp.facade.AcpFacadeConnectionListener
import com.intellij.air.acp.facade.AcpFacadeRoute
import com.intellij.air.acp.facade.AcpFacadeSessionOpenResult
import com.intellij.air.acp.facade.AcpFacadeSideChannel
import com.intellij.air.acp.facade.AcpFacadeStartConfigResolver
import com.intellij.air.acp.pool.resolveAcpLaunchProject
import com.intellij.air.acp.runtime.process.EelAwarePathConverter
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscovery
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.util.coroutines.childScope
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject

/**
 * scope is the parent for the MCP child scope and the listener's fact-sending coroutines. owners
 * performs identity association and connection binding. operationIds feeds every owner fact sink
 * created here.
 */
internal class AcpConnectionOperation(
  private val scope: CoroutineScope,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val operationIds: AcpOperationIdSource,
) {
  /**
   * Preparation failures are mapped here with the PREPARE_CLIENT phase. prepareClient has already
   * released whatever it created, so nothing is released at this level.
   */
  suspend fun execute(attempt: AcpConnectionAttempt): AcpConnectionResult {
    val pending = try {
      prepareClient(attempt)
    }
    catch (throwable: CancellationException) {
      // Cancellation is turned into a result instead of being rethrown, so callers see Cancelled
      // rather than an exception.
      return AcpConnectionResult.Cancelled
    }
    catch (throwable: Throwable) {
      return AcpConnectionResult.Failed(throwable.connectionFailure(AcpConnectionOperationPhase.PREPARE_CLIENT))
    }
    return executeWithPendingClient(attempt, pending)
  }

  /**
   * Skips preparation so a pending client kept from an AuthenticationRequired result is reused,
   * together with its agent connection, for the retry.
   */
  suspend fun resume(attempt: AcpConnectionAttempt, pendingClient: AcpPendingClient): AcpConnectionResult {
    return executeWithPendingClient(attempt, pendingClient)
  }

  private suspend fun executeWithPendingClient(
    attempt: AcpConnectionAttempt,
    pending: AcpPendingClient,
  ): AcpConnectionResult {
    // Records the step that was running so a failure names AUTHENTICATE or OPEN_SESSION. It is
    // advanced only after authentication returns.
    var phase = AcpConnectionOperationPhase.AUTHENTICATE
    return try {
      authenticateIfRequested(attempt, pending)
      phase = AcpConnectionOperationPhase.OPEN_SESSION
      openSession(attempt, pending)
    }
    catch (throwable: CancellationException) {
      // Cancellation releases the pending client. If the release itself throws, that error takes
      // precedence and is reported as a RELEASE-stage failure instead of Cancelled.
      val releaseThrowable = releasePendingClient(pending)
      if (releaseThrowable == null) {
        return AcpConnectionResult.Cancelled
      }
      return AcpConnectionResult.Failed(
        AcpConnectionFailure(
          stage = AcpConnectionFailureStage.RELEASE,
          cause = releaseThrowable,
        ),
      )
    }
    catch (throwable: Throwable) {
      // An authentication-required error does not release the pending client: it is handed back in
      // the result so that resume can continue with the same connection once a method is chosen.
      if (isAcpAuthenticationRequired(throwable)) {
        val refusal = agentRefusal(throwable, pending)
        pending.connection.sideChannel.handleAgentRefusal(refusal.reason)
        return AcpConnectionResult.AuthenticationRequired(
          connectionOperationId = attempt.connectionOperationId,
          pendingClient = pending,
          authMethods = AcpAuthenticationMethods(pending.connection.agentInfo.authMethods),
          refusal = refusal,
        )
      }
      // Every other failure releases the client, and any release error is attached as suppressed
      // so the original failure stays the reported cause.
      val releaseThrowable = releasePendingClient(pending)
      if (releaseThrowable != null) {
        throwable.addSuppressed(releaseThrowable)
      }
      AcpConnectionResult.Failed(throwable.connectionFailure(phase))
    }
  }

  /**
   * Pairs the reason taken from the error with the side channel's current auth status. When no
   * status has been published, the refusal carries a null identity.
   */
  private fun agentRefusal(error: Throwable, pending: AcpPendingClient): AcpAgentRefusal {
    val reason = acpAuthenticationFailureReason(error)
    val authStatus = pending.connection.sideChannel.authStatus.value
    return AcpAgentRefusal(reason, authStatus?.toIdentity())
  }

  /**
   * Steps run in this order: choose a continuation from the stored projection, emit the
   * acquisition and capability facts, open the transport, commit the binding, and build the Ready
   * result.
   */
  private suspend fun openSession(
    attempt: AcpConnectionAttempt,
    pending: AcpPendingClient,
  ): AcpConnectionResult.Ready {
    val runtime = attempt.runtime
    val request = attempt.request
    val service = runtime.ref.getSessionLog()
    val sink = AcpRuntimeOwnerFactSink(runtime, owners, operationIds)
      .forConnection(attempt.generation)
    val projection = service.projection(runtime.ref.getSessionId())
    // An explicit import intent's agent session id wins over the one stored in the runtime
    // binding. A null id means there is nothing to continue.
    val storedSessionId = request.importIntent?.agentSessionId ?: projection.runtimeBinding?.agentSessionId
    val preserveMaterializedTranscript = projection.transcript.isNotEmpty()
    // Fork history counts as materialized when the projection has a fork origin but no local
    // transcript, so the history can only come from the agent.
    val hasMaterializedForkHistory = projection.forkOrigin != null && projection.transcript.isEmpty()
    // Fork history can only be fetched by loading, so agents without loadSession are refused
    // before any session is opened.
    if (hasMaterializedForkHistory && !pending.connection.agentInfo.capabilities.loadSession) {
      throw AcpContinuationException("This agent cannot resume the saved session. Start a new chat to continue.")
    }
    // Never set for imports. Otherwise it asks decideContinuation to prefer replay-backed recovery
    // when the local transcript may be stale, an imported session has no transcript, or fork
    // history must be fetched.
    val forceLoadAfterMutation = request.importIntent == null && (
      projection.transcriptMayBeStale ||
        projection.isImportedExistingSessionWithoutTranscript() ||
        hasMaterializedForkHistory
    )
    val decision = decideContinuation(
      storedSessionId = storedSessionId,
      supportLoadSession = pending.connection.agentInfo.capabilities.loadSession,
      supportResumeSession = pending.connection.agentInfo.capabilities.sessionCapabilities.resume != null,
      importIntent = request.importIntent != null,
      preferReplayBackedMutationRecovery = forceLoadAfterMutation,
    )
    // An explicit import intent is used as is. Otherwise a rebuild intent exists only for
    // RebuildExisting with a stored id, and the reason string tells a fork-history load apart from
    // an ordinary continuation.
    val historyIntent = request.importIntent
      ?: rebuildHistoryIntent(
        runtime.ref,
        decision,
        storedSessionId,
        if (hasMaterializedForkHistory) "forkHistoryLoad" else "counterpartSurfaceContinuation",
        requiresTranscriptContent = hasMaterializedForkHistory,
      )
    val historyMode = connectionFactMode(decision, historyIntent)
    val agentCapabilities = AcpAgentCapabilities.from(pending.connection.agentInfo._meta)
    // acquired is true for a brand-new session, or when the side channel has not already served
    // the stored session. It is false only when this connection already served that id.
    sink.send(
      AcpSessionRuntimeFact.ProtocolClientAcquired(
        acquired = storedSessionId == null || !pending.connection.sideChannel.servedAcpSession(storedSessionId),
      ),
    )
    sink.send(AcpSessionRuntimeFact.AgentCapabilitiesDeclared(agentCapabilities))
    val opened = createClientSession(
      attempt = attempt,
      pending = pending,
      decision = decision,
      storedSessionId = storedSessionId,
      preserveMaterializedTranscript = preserveMaterializedTranscript,
      requireMaterializedHistory = hasMaterializedForkHistory,
      sink = sink,
      historyFactMode = historyMode,
    )
    val agentSessionId = AgentSessionId(opened.session.sessionId.value)
    // The stored id becomes the fork origin only when the agent answered with a different id. For
    // example, stored "a" and opened "b" give origin "a"; stored "a" and opened "a" give null. A
    // fresh fallback session therefore also records the stored id as its origin.
    val forkOrigin = storedSessionId
      ?.let(::AgentSessionId)
      ?.takeIf { it != agentSessionId }
    val commitResult = commitBinding(
      attempt = attempt,
      pending = pending,
      opened = opened,
      currentSessionId = agentSessionId,
      forkOrigin = forkOrigin,
      historyIntent = historyIntent,
      historyFactMode = historyMode,
      sink = sink,
    )
    // RETRY_REQUIRED means replay did not make the history available. The message names the stored
    // id, and checkNotNull throws IllegalStateException if there was none.
    if (commitResult == AcpHistoryReplayMaterializationResult.RETRY_REQUIRED) {
      val sessionId = checkNotNull(storedSessionId)
      throw AcpContinuationException("Forked ACP session $sessionId did not make its history available")
    }
    return connectedResult(attempt, pending, opened, sink, agentCapabilities)
  }

  /**
   * Opens the session the decision asks for and reports NEW when there is no stored id, or LOADED
   * otherwise, which covers resume as well. Only a JsonRpcException can switch it to a fresh
   * session.
   */
  private suspend fun createClientSession(
    attempt: AcpConnectionAttempt,
    pending: AcpPendingClient,
    decision: AcpContinuation,
    storedSessionId: String?,
    preserveMaterializedTranscript: Boolean,
    requireMaterializedHistory: Boolean,
    sink: AcpRuntimeFactSink,
    historyFactMode: AcpRuntimeFactMode,
  ): OpenedClientSession {
    val callbackIngress = AcpProtocolCallbackOwnerIngress(attempt.runtime, owners, sink)
    val callbacks = AcpProtocolCallbacks(attempt.runtime.threadId, callbackIngress)
    return try {
      val openedTransport = openRequestedSession(pending, decision, storedSessionId, callbacks, callbackIngress, historyFactMode)
      openedClientSession(
        openedTransport,
        callbacks,
        callbackIngress,
        kind = if (storedSessionId == null) {
          AgentSessionKind.NEW
        }
        else {
          AgentSessionKind.LOADED
        },
        freshFallback = false,
      )
    }
    catch (throwable: JsonRpcException) {
      // Falling back to a fresh session is allowed only when continuing an existing session
      // (resume, load or rebuild), no fork history is required, and
      // shouldCreateFreshSessionAfterContinuationFailure agrees. Refuse throws
      // AcpContinuationException, which is never caught here.
      if (decision == AcpContinuation.CreateNew ||
        decision == AcpContinuation.ImportExisting ||
        requireMaterializedHistory ||
        !shouldCreateFreshSessionAfterContinuationFailure(
          throwable,
          preserveMaterializedTranscript,
          attempt.request.allowFreshContinuationAfterFailure,
        )
      ) {
        throw throwable
      }
      LOG.warn(
        "[${attempt.runtime.threadId}] stored ACP session cannot continue; creating a new session",
        throwable,
      )
      // The fallback keeps the same delegate callbacks and ingress, but openNewSession builds new
      // opening callbacks. It is marked freshFallback so the commit step records the goal reset.
      val opened = openNewSession(pending, callbacks, callbackIngress, historyFactMode)
      openedClientSession(
        opened,
        callbacks,
        callbackIngress,
        kind = AgentSessionKind.FALLBACK_NEW,
        freshFallback = true,
      )
    }
  }

  /**
   * Copies the session and controls out of the open response and keeps both callback layers, so
   * the commit step can drain replay and the protocol session can keep receiving callbacks.
   */
  private fun openedClientSession(
    opened: OpenedSessionTransport,
    callbacks: AcpProtocolCallbacks,
    callbackIngress: AcpProtocolCallbackOwnerIngress,
    kind: AgentSessionKind,
    freshFallback: Boolean,
  ): OpenedClientSession {
    return OpenedClientSession(
      opened.result.session,
      opened.result.response.toAcpSessionControls(),
      opened.openingCallbacks,
      callbacks,
      callbackIngress,
      kind,
      freshFallback,
    )
  }

  private suspend fun openRequestedSession(
    pending: AcpPendingClient,
    decision: AcpContinuation,
    storedSessionId: String?,
    callbacks: AcpProtocolCallbacks,
    ingress: AcpProtocolCallbackOwnerIngress,
    historyFactMode: AcpRuntimeFactMode,
  ): OpenedSessionTransport {
    // Resume uses resumeSession; load, rebuild and import all use loadSession. checkNotNull
    // assumes the decision picks these branches only when a stored id exists.
    return when (decision) {
      AcpContinuation.CreateNew -> openNewSession(pending, callbacks, ingress, historyFactMode)
      AcpContinuation.ResumeExisting -> openStoredSession(
        pending = pending,
        storedSessionId = checkNotNull(storedSessionId),
        callbacks = callbacks,
        ingress = ingress,
        historyFactMode = historyFactMode,
        resume = true,
      )
      AcpContinuation.LoadExisting,
      AcpContinuation.RebuildExisting,
      AcpContinuation.ImportExisting -> openStoredSession(
        pending = pending,
        storedSessionId = checkNotNull(storedSessionId),
        callbacks = callbacks,
        ingress = ingress,
        historyFactMode = historyFactMode,
        resume = false,
      )
      is AcpContinuation.Refuse -> throw AcpContinuationException(decision.message)
    }
  }

  private suspend fun openNewSession(
    pending: AcpPendingClient,
    callbacks: AcpProtocolCallbacks,
    ingress: AcpProtocolCallbackOwnerIngress,
    historyFactMode: AcpRuntimeFactMode,
  ): OpenedSessionTransport {
    // Each open builds its own opening callbacks around the shared delegate. They are returned
    // with the transport so the commit step can drain captured replay and enable updates on the
    // same instance.
    val openingCallbacks = openingCallbacks(callbacks, ingress, historyFactMode)
    return OpenedSessionTransport(
      result = pending.connection.newSession(pending.parameters, openingCallbacks),
      openingCallbacks = openingCallbacks,
    )
  }

  private suspend fun openStoredSession(
    pending: AcpPendingClient,
    storedSessionId: String,
    callbacks: AcpProtocolCallbacks,
    ingress: AcpProtocolCallbackOwnerIngress,
    historyFactMode: AcpRuntimeFactMode,
    resume: Boolean,
  ): OpenedSessionTransport {
    val openingCallbacks = openingCallbacks(callbacks, ingress, historyFactMode)
    val sessionId = SessionId(storedSessionId)
    val result = if (resume) {
      pending.connection.resumeSession(sessionId, pending.parameters, openingCallbacks)
    }
    else {
      pending.connection.loadSession(sessionId, pending.parameters, openingCallbacks)
    }
    return OpenedSessionTransport(
      result = result,
      openingCallbacks = openingCallbacks,
    )
  }

  private fun openingCallbacks(
    callbacks: AcpProtocolCallbacks,
    ingress: AcpProtocolCallbackOwnerIngress,
    historyFactMode: AcpRuntimeFactMode,
  ): AcpConnectionProtocolCallbacks {
    // History capture is on only in HISTORY_REPLAY mode, so notifications the agent sends while
    // loading are buffered for materialization instead of being delivered directly.
    return AcpConnectionProtocolCallbacks(
      delegate = callbacks,
      ingress = ingress,
      captureHistoryReplay = historyFactMode == AcpRuntimeFactMode.HISTORY_REPLAY,
      historyFactMode = historyFactMode,
    )
  }

  private suspend fun commitBinding(
    attempt: AcpConnectionAttempt,
    pending: AcpPendingClient,
    opened: OpenedClientSession,
    currentSessionId: AgentSessionId,
    forkOrigin: AgentSessionId?,
    historyIntent: AcpSessionHistoryReplayIntent?,
    historyFactMode: AcpRuntimeFactMode,
    sink: AcpRuntimeFactSink,
  ): AcpHistoryReplayMaterializationResult {
    // Wrapped in a lambda so the identical steps can run either under NonCancellable or in the
    // caller's context.
    val commit: suspend () -> AcpHistoryReplayMaterializationResult = {
      commitBindingSteps(
        attempt = attempt,
        pending = pending,
        opened = opened,
        currentSessionId = currentSessionId,
        forkOrigin = forkOrigin,
        historyIntent = historyIntent,
        historyFactMode = historyFactMode,
        sink = sink,
      )
    }
    // A started history replay is committed even if the caller gets cancelled meanwhile.
    return if (historyIntent != null) {
      withContext(NonCancellable) { commit() }
    }
    else {
      commit()
    }
  }

  /**
   * Order matters: replayed history is materialized first, then identity is associated, a fresh
   * fallback records its goal reset, initial controls are ingested, session updates are enabled,
   * and only then is the connection bound.
   */
  private suspend fun commitBindingSteps(
    attempt: AcpConnectionAttempt,
    pending: AcpPendingClient,
    opened: OpenedClientSession,
    currentSessionId: AgentSessionId,
    forkOrigin: AgentSessionId?,
    historyIntent: AcpSessionHistoryReplayIntent?,
    historyFactMode: AcpRuntimeFactMode,
    sink: AcpRuntimeFactSink,
  ): AcpHistoryReplayMaterializationResult {
    val ref = attempt.runtime.ref
    // Local to one commit, so the association runs at most once whether it is triggered by the
    // intent hook, the first replayed fact, or the final call.
    var identityAssociated = false

    // Associates the agent session identity at most once per commit.
    suspend fun associateIdentity() {
      if (identityAssociated) {
        return
      }
      // A stale attempt is raised as a CancellationException, which executeWithPendingClient turns
      // into a release followed by Cancelled. A failed association rethrows its own cause.
      when (val association = owners.associateConnectionIdentity(attempt, currentSessionId, forkOrigin)) {
        AcpConnectionIdentityAssociationResult.Associated -> identityAssociated = true
        AcpConnectionIdentityAssociationResult.Stale -> throw CancellationException("The ACP connection attempt became stale")
        is AcpConnectionIdentityAssociationResult.Failed -> throw association.cause
      }
    }

    if (historyIntent != null) {
      // The drained buffer holds the notifications captured while the session was opening.
      // Identity is associated before the commit through the intent hook or after each emitted
      // fact, whichever comes first.
      val materialization = materializeReplayedHistory(
        ref.pathKey,
        ref.getSessionId(),
        historyIntent.withAssociationBeforeCommit(::associateIdentity),
        opened.openingCallbacks.drainCapturedHistoryReplay(),
      ) { fact ->
        sink.send(fact)
        associateIdentity()
      }
      // Returning here skips identity association and binding, and openSession then turns this
      // result into an AcpContinuationException.
      if (materialization == AcpHistoryReplayMaterializationResult.RETRY_REQUIRED) {
        return materialization
      }
    }
    // Ensures the association still happens when there was no history intent or when replay
    // emitted no facts.
    associateIdentity()
    // A freshly created fallback session records a GoalUpdated event with a null goal, sourced
    // from the agent.
    if (opened.freshFallback) {
      sink.send(
        decodedCanonicalEventFact(
          EventSource.Agent,
          SessionEventType.GoalUpdated,
          buildJsonObject { put("goal", JsonNull) },
        ),
      )
    }
    opened.session.ingestInitialControls(historyFactMode, sink)
    // Session updates are enabled only after replayed history and the initial controls have
    // already gone to the sink.
    opened.openingCallbacks.enableSessionUpdates()
    val binding = owners.bindConnection(
      attempt,
      opened.session.sessionId,
      pending.projectDir,
      historyFactMode,
    )
    // Binding to a stale attempt is treated as cancellation, like a stale identity association.
    when (binding) {
      AcpConnectionBindingResult.Bound -> Unit
      AcpConnectionBindingResult.Stale -> throw CancellationException("The ACP connection attempt became stale")
      is AcpConnectionBindingResult.Failed -> throw binding.cause
    }
    return AcpHistoryReplayMaterializationResult.MATERIALIZED
  }

  /**
   * Builds the connection snapshot from agent info, side-channel state and the opened session. It
   * then starts the report drain and the auth observer in the MCP session scope, so both stop with
   * that scope.
   */
  private fun connectedResult(
    attempt: AcpConnectionAttempt,
    pending: AcpPendingClient,
    opened: OpenedClientSession,
    sink: AcpRuntimeFactSink,
    agentCapabilities: AcpAgentCapabilities,
  ): AcpConnectionResult.Ready {
    val agentInfo = pending.connection.agentInfo
    val sideChannel = pending.connection.sideChannel
    val snapshot = AcpConnectionSnapshot(
      entryId = attempt.request.entry.id,
      agentId = attempt.runtime.launchDescriptor.route.agentId,
      serverCapabilities = agentInfo.capabilities,
      authMethods = AcpAuthenticationMethods(agentInfo.authMethods),
      protocolLog = emptyList(),
      protocolLogVersion = 0,
      generation = attempt.generation,
      kind = opened.kind,
      connectionKind = pending.connectionKind,
      configurableLlmProviders = if (agentInfo.capabilities.providers != null) {
        // LLM providers count as configurable only when the agent declares the providers
        // capability, and the supported API types come from the side channel.
        AirConfigurableLlmProviders.Supported(sideChannel.supportedLlmApiTypes)
      }
      else {
        AirConfigurableLlmProviders.Unsupported
      },
      supportsGraphPartialSelection = AcpSteeringCapabilities.from(agentInfo._meta).supported,
      supportedGoalActions = AcpGoalCapabilities.from(agentInfo._meta).actions,
      goalCapabilities = AcpGoalCapabilities.from(agentInfo._meta),
      capabilities = agentCapabilities,
      projectDir = pending.projectDir,
      generationSettingsSourceId = pending.sourceId,
      currentSessionControls = opened.controls,
      configurableLlmApiTypes = sideChannel.supportedLlmApiTypes,
      llmProxyConfigurationVersion = sideChannel.llmProxyConfigurationId,
      agentDefaultModelId = agentDefaultModelId(opened),
      mcpServerNames = pending.parameters.mcpServers.map(McpServer::name),
      additionalRoots = pending.additionalRoots,
    )
    val resources = AcpProtocolSessionResources(
      session = opened.session,
      connection = pending.connection,
      connectionScope = pending.mcpSessionScope,
      projectDir = pending.projectDir,
      additionalRoots = pending.additionalRoots,
      sink = sink,
    )
    val protocolSession = AcpProtocolSession(attempt.runtime.threadId, resources)
    // Protocol reports are drained in the MCP session scope, so draining stops when that scope is
    // cancelled.
    pending.mcpSessionScope.launch {
      protocolSession.drainProtocolReportsFromActor(this@AcpConnectionOperation, attempt)
    }
    observeAgentAuthIdentity(attempt, sideChannel, pending.mcpSessionScope)
    return AcpConnectionResult.Ready(
      session = protocolSession,
      connectionOperationId = attempt.connectionOperationId,
      snapshot = snapshot,
    )
  }

  /**
   * The first argument is true only for NEW sessions. If pristineSessionControlsOrNull returns
   * null, the agent has no default model id.
   */
  private fun agentDefaultModelId(opened: OpenedClientSession): String? {
    val pristine = pristineSessionControlsOrNull(opened.kind == AgentSessionKind.NEW, false, opened.controls)
    return pristine?.defaultModelId()
  }

  /**
   * Republishes each non-null auth status as an AgentAuthChanged fact tagged with the request's
   * idempotency key and generation. Null statuses are skipped.
   */
  private fun observeAgentAuthIdentity(
    attempt: AcpConnectionAttempt,
    sideChannel: AcpFacadeSideChannel,
    connectionScope: CoroutineScope,
  ) {
    val threadId = attempt.runtime.threadId
    connectionScope.launch {
      sideChannel.authStatus.collect { status ->
        if (status == null) {
          return@collect
        }
        // NonCancellable lets a send that has already started finish even if the connection scope
        // is cancelled during it.
        withContext(NonCancellable) {
          sink(threadId).send(
            AcpSessionRuntimeFact.AgentAuthChanged(
              connectionExecutionKey = attempt.request.idempotencyKey,
              connectionGeneration = attempt.generation,
              status = status.toIdentity(),
            ),
          )
        }
      }
    }
  }

  /**
   * Connects the agent under a new MCP child scope, initializes it, and then gathers MCP servers
   * and extra roots into the session parameters. On any failure after connecting, the scope and
   * connection are released before the error is rethrown.
   */
  private suspend fun prepareClient(attempt: AcpConnectionAttempt): AcpPendingClient {
    val runtime = attempt.runtime
    val request = attempt.request
    val descriptor = runtime.launchDescriptor
    val sink = AcpRuntimeOwnerFactSink(runtime, owners, operationIds)
      .forConnection(attempt.generation)
    // Child of the operation scope, shared by the connection, MCP server collection and the later
    // protocol session.
    val mcpScope = scope.childScope("ACP MCP session")
    val connection = AcpAgentFacade.connect(
      AcpFacadeRoute(
        request.entry.id,
        descriptor.sourceAgentId,
        request.projectDir,
        runtime.threadId,
        descriptor.acpLaunchArguments,
      ),
      mcpScope,
      connectionListener(runtime, sink),
      AcpFacadeStartConfigResolver { request.resolveStartConfig() },
    )
    // A release error is attached as suppressed so the initialization or collection failure
    // remains the thrown cause.
    return try {
      val agentInfo = connection.initialize()
      val mcpServers = AcpMcpServerProvider.collect(
        request.projectDir,
        mcpScope,
        runtime.ref,
        request.entry.id,
        agentInfo.capabilities.mcpCapabilities,
      )
      val additionalRoots = resolveAdditionalRoots(runtime, request.projectDir, request.entry.id)
      val sideChannel = connection.sideChannel
      // The project directory is converted to the agent process's path form for the session cwd.
      // The additional roots travel in the session meta and are also kept for the snapshot.
      AcpPendingClient(
        connection = connection,
        mcpSessionScope = mcpScope,
        startConfig = sideChannel.startConfig,
        projectDir = request.projectDir,
        parameters = SessionCreationParameters(
          request.projectDir.toAcpProcessPathString("ACP session cwd"),
          mcpServers,
          _meta = buildAcpSessionMeta(additionalRoots),
        ),
        additionalRoots = additionalRoots,
        connectionKind = sideChannel.connectionKind,
        sourceId = AgentPromptGenerationSettingsSourceId(sideChannel.llmProxyConfigurationId),
      )
    }
    catch (throwable: Throwable) {
      releaseClient(mcpScope, connection)?.let(throwable::addSuppressed)
      throw throwable
    }
  }

  /**
   * The listener callbacks do not suspend, so each fact is sent from its own coroutine on the
   * operation scope and the callback returns without waiting for the send.
   */
  private fun connectionListener(runtime: AcpSessionRuntime, sink: AcpRuntimeFactSink) =
    object : AcpFacadeConnectionListener {
      override fun startedConnection(connectionId: Long) {
        scope.launch {
          sink.send(AcpSessionRuntimeFact.AgentStarted(connectionId.toString()))
        }
      }

      override fun connectionProducedOutput(connectionId: Long, receivedAt: Long) {
        scope.launch {
          sink.send(AcpSessionRuntimeFact.AgentOutputReceived(connectionId.toString(), receivedAt))
        }
      }

      override fun connectionFailed(connectionId: Long, failure: AcpFailure) {
        LOG.warn("[${runtime.threadId}] ACP connection failed", failure.cause)
        scope.launch {
          sink.send(AcpSessionRuntimeFact.AgentUnhealthy)
        }
      }

      // Expected stops produce no fact. Only unexpected ones are logged and mark the agent
      // unhealthy.
      override fun stoppedConnection(connectionId: Long, wasExpected: Boolean) {
        if (!wasExpected) {
          LOG.warn("[${runtime.threadId}] ACP connection stopped")
          scope.launch {
            sink.send(AcpSessionRuntimeFact.AgentUnhealthy)
          }
        }
      }
    }

  /**
   * Nothing happens when no method was requested. An id missing from the agent's advertised
   * methods throws IllegalArgumentException, which is then handled with the AUTHENTICATE phase.
   */
  private suspend fun authenticateIfRequested(
    attempt: AcpConnectionAttempt,
    pending: AcpPendingClient,
  ) {
    val methodId = attempt.request.authenticationMethodId ?: return
    val method = pending.connection.agentInfo.authMethods.firstOrNull { it.id.value == methodId }
      ?: throw IllegalArgumentException("Unknown ACP authentication method: $methodId")
    authenticate(
      runtime = attempt.runtime,
      pending = pending,
      method = method,
      urlPresenter = attempt.request.authenticationUrlPresenter,
    )
  }

  /**
   * Terminal-capable methods run in a terminal of the project resolved from the project dir, and
   * the side channel is then told that authentication finished. Other methods go through the
   * protocol with the URL presenter.
   */
  private suspend fun authenticate(
    runtime: AcpSessionRuntime,
    pending: AcpPendingClient,
    method: AuthMethod,
    urlPresenter: AcpAuthUrlPresenter,
  ) {
    if (method.isSupportedTerminalAuth()) {
      val project = checkNotNull(resolveAcpLaunchProject(pending.projectDir)) {
        "No project can run ACP terminal authentication"
      }
      AcpTerminalAuthHandler(project).authenticate(method, pending.startConfig, AGENT_NAME, pending.projectDir)
      // A failure while notifying the side channel is swallowed, so it cannot fail an
      // authentication that already succeeded.
      runCatching {
        pending.connection.sideChannel.authenticationCompletedExternally()
      }
    }
    else {
      pending.connection.authenticate(AuthMethodId(method.id.value), urlPresenter)
    }
    // Runs after either path, dropping cached generation settings whose id equals this entry's
    // full id.
    AcpGenerationSettingsDiscovery.getInstance().invalidate { it == runtime.entry.id.fullId }
  }

  /**
   * Returns null unless the decision is RebuildExisting and a stored id exists. The lambdas read
   * the transcript size and append events against the live session log each time they are called.
   */
  private fun rebuildHistoryIntent(
    ref: SessionRef,
    decision: AcpContinuation,
    storedSessionId: String?,
    reason: String,
    requiresTranscriptContent: Boolean,
  ): AcpSessionHistoryReplayIntent? {
    if (decision != AcpContinuation.RebuildExisting || storedSessionId == null) {
      return null
    }
    return rebuildTranscriptIntent(
      ref.getSessionId(),
      storedSessionId,
      reason,
      requiresTranscriptContent,
      publishedEventCount = { ref.getSessionLog().projection(ref.getSessionId()).transcript.size },
      record = { draft ->
        ref.getSessionLog().recordEvent(ref.getSessionId(), draft.source, draft.type, draft.payload)
      },
    )
  }

  /**
   * Yields an empty list when no MCP source project resolves. Each root is made absolute and
   * normalized, then converted to an agent path, and roots that fail conversion are logged and
   * dropped. Results are trimmed, and blank or repeated ones are removed: converted "/w/x" and
   * "/w/x " give one "/w/x".
   */
  private fun resolveAdditionalRoots(
    runtime: AcpSessionRuntime,
    projectDir: Path,
    entryId: AcpAgentId,
  ): List<String> {
    val project = resolveMcpSourceProject(projectDir) ?: return emptyList()
    val agentPathConverter = EelAwarePathConverter(projectDir.getEelDescriptor())
    return AcpAdditionalRootsProvider.collect(project, entryId)
      .mapNotNull { root ->
        runCatching { agentPathConverter.toAgentPath(root.toAbsolutePath().normalize()) }
          .onFailure { throwable ->
            LOG.warn("[${runtime.threadId}] failed to convert an ACP root", throwable)
          }
          .getOrNull()
      }
      .map(String::trim)
      .filter(String::isNotEmpty)
      .distinct()
  }

  /**
   * Keeps the open response together with the opening callbacks that were registered for that
   * open.
   */
  private data class OpenedSessionTransport(
    val result: AcpFacadeSessionOpenResult,
    val openingCallbacks: AcpConnectionProtocolCallbacks,
  )

  /**
   * Combines the opened session and its initial controls with both callback layers. kind feeds
   * statistics and default-model detection, and freshFallback triggers the goal reset.
   */
  internal data class OpenedClientSession(
    val session: ClientSession,
    val controls: AcpSessionControls,
    val openingCallbacks: AcpConnectionProtocolCallbacks,
    val callbacks: AcpProtocolCallbacks,
    val callbackIngress: AcpProtocolCallbackOwnerIngress,
    val kind: AgentSessionKind,
    val freshFallback: Boolean,
  )

  private companion object {
    /**
     * Name passed to the terminal authentication handler.
     */
    private const val AGENT_NAME = "air-acp"
    private val LOG = Logger.getInstance(AcpConnectionOperation::class.java)
  }
}
