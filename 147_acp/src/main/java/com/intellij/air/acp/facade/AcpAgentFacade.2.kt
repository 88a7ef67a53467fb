package com.intellij.air.acp.facade

import com.agentclientprotocol.agent.Agent
import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.agent.AgentSession
import com.agentclientprotocol.agent.AgentSupport
import com.agentclientprotocol.client.ClientInfo
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.SessionCreationParameters
import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.AuthenticateResponse
import com.agentclientprotocol.model.DeleteSessionResponse
import com.agentclientprotocol.model.DisableProvidersResponse
import com.agentclientprotocol.model.InitializeRequest
import com.agentclientprotocol.model.InitializeResponse
import com.agentclientprotocol.model.ListProvidersResponse
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.model.SessionInfo
import com.agentclientprotocol.model.SetProvidersResponse
import com.agentclientprotocol.protocol.JsonRpcException
import com.agentclientprotocol.protocol.Protocol
import com.agentclientprotocol.protocol.ProtocolOptions
import com.agentclientprotocol.protocol.jsonRpcInvalidParams
import com.agentclientprotocol.protocol.jsonRpcMethodNotFound
import com.agentclientprotocol.protocol.acpFail
import com.intellij.air.acp.ACP_REQUEST_TIMEOUT
import com.intellij.air.acp.AcpAuthUrlPresenter
import com.intellij.air.acp.AcpClientTelemetryListener
import com.intellij.air.acp.AcpGoalCapabilities
import com.intellij.air.acp.AcpSessionForkPoint
import com.intellij.air.acp.pool.AcpAgentClient
import com.intellij.air.acp.pool.AcpAgentClientPool
import com.intellij.air.acp.pool.AcpClientFailureException
import com.intellij.air.acp.pool.AcpClientLease
import com.intellij.air.acp.pool.AcpInitializeTimeoutException
import com.intellij.air.acp.pool.AcpPoolSessionListener
import com.intellij.air.acp.pool.AcpProtocolVersionMismatchException
import com.intellij.air.acp.toTelemetryConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.util.coroutines.childScope
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.jetbrains.annotations.TestOnly

/**
 * The agent side of one facade connection. It starts no process of its own: [initialize]
 * acquires a lease on a pooled client and mirrors that client's [AgentInfo], and sessions are
 * opened on the leased client. The lease is released when the connection shuts down.
 */
internal class AcpAgentFacade(
  private val route: AcpFacadeRoute,
  private val protocol: Protocol,
  /**
   * The facade end of the connection's [AcpInProcessTransport]. Served sessions forward
   * out of it; see [AcpFacadeSession].
   */
  private val driverWire: AcpInProcessTransport,
  private val startConfigResolver: AcpFacadeStartConfigResolver,
  private val onProcessDisconnected: (reason: String) -> Unit,
  private val listener: AcpFacadeConnectionListener = AcpFacadeConnectionListener.NONE,
) : AgentSupport {
  /**
   * The lease on the shared pooled client process. Assigned by [acquireLease] during
   * [initialize] and released by [releaseLeaseAndAwait] or [releaseLeaseWithoutAwaiting].
   */
  @Volatile
  private var lease: AcpClientLease? = null

  /**
   * Set once the lease has been released; [requireLease] then refuses to hand it out, and
   * [acquireLease] acquires a new one instead of reusing it.
   */
  @Volatile
  private var leaseReleased = false

  /**
   * The ACP sessions this connection serves, keyed by their id. Each session removes its own
   * entry through the callback it was created with in [serve]; releasing the lease clears the map.
   */
  private val servedSessions = ConcurrentHashMap<SessionId, AcpFacadeSession>()

  /**
   * Starts as NEW and is replaced on each acquisition with the kind the pool reported.
   */
  @Volatile
  private var connectionKind: AgentConnectionKind = AgentConnectionKind.NEW

  /**
   * The side channel of the leased shared process. Assigned together with [lease] in
   * [acquireLease]; absent until a process is behind this facade.
   */
  @Volatile
  private var sideChannelOrNull: AcpFacadeSideChannel? = null

  /** The presenter [authenticate] hands to the client while [withAuthUrlPresenter] runs. */
  @Volatile
  private var inFlightAuthUrlPresenter: AcpAuthUrlPresenter? = null

  /**
   * Throws IllegalStateException until acquireLease has run at least once.
   */
  internal val sideChannel: AcpFacadeSideChannel
    get() = checkNotNull(sideChannelOrNull) { "the ACP agent facade has no process behind it yet" }

  /**
   * There is only one presenter slot. Overlapping calls overwrite each other, and whichever
   * finishes first clears the slot for both.
   */
  internal suspend fun <T> withAuthUrlPresenter(presenter: AcpAuthUrlPresenter, body: suspend () -> T): T {
    inFlightAuthUrlPresenter = presenter
    try {
      return body()
    }
    finally {
      inFlightAuthUrlPresenter = null
    }
  }

  private fun requireLease(): AcpClientLease {
    val leased = lease
    // A lease is handed out only while it is assigned and not yet released; in every other case
    // the request fails as invalid params.
    if (leased != null && !leaseReleased) return leased
    jsonRpcInvalidParams("the ACP agent facade is not initialized")
  }

  /**
   * Registers the `_session/facade_cancel` handler, and relays the vendor methods the engine may
   * call to the lease's pooled client.
   */
  private fun forwardVendorMethods(agentInfo: AgentInfo) {
    val relayedVendorMethods = buildSet {
      add("_session/steering")
      add("_session/async_task/stop")
      // Only present when the agent declares a goal control method in its meta.
      AcpGoalCapabilities.from(agentInfo._meta).controlMethod?.let(::add)
    }
    // The serializer pair only fills the method descriptor. The raw handler reads request.params
    // as plain JSON.
    protocol.setRequestHandlerRaw(AcpMethod.AcpRequestResponseMethod("_session/facade_cancel", InitializeRequest.serializer(), InitializeResponse.serializer())) { request ->
      cancelServedSession(request.params.sessionIdOrNull())
    }
    for (methodName in relayedVendorMethods) {
      // Vendor params go to the pooled client unchanged; the session id is pulled out only to
      // route the request.
      protocol.setRequestHandlerRaw(AcpMethod.AcpRequestResponseMethod(methodName, InitializeRequest.serializer(), InitializeResponse.serializer())) { request ->
        val client = requireLease().client
        client.sendVendorRequest(methodName, request.params, request.params.sessionIdOrNull())
      }
    }
  }

  override suspend fun initialize(clientInfo: ClientInfo): AgentInfo {
    rejectUnservableCapabilities(clientInfo)
    // Any acquisition failure fails the handshake; see acquireLeaseForHandshake.
    val client = acquireLeaseForHandshake().client
    // The pooled client's AgentInfo is mirrored field by field, so the engine sees the same
    // capabilities the shared process declared.
    val agentInfo = client.agentInfo
    forwardVendorMethods(agentInfo)
    LOG.info("facade[${route.agentId.fullId}] initialized: " +
             "loadSession=${agentInfo.capabilities.loadSession}, " +
             "resume=${agentInfo.capabilities.sessionCapabilities.resume != null}")
    // Mirror the client's capabilities and meta to the engine unchanged.
    return AgentInfo(
      protocolVersion = agentInfo.protocolVersion,
      capabilities = agentInfo.capabilities,
      authMethods = agentInfo.authMethods,
      implementation = agentInfo.implementation,
      _meta = agentInfo._meta,
    )
  }

  override suspend fun authenticate(methodId: String, _meta: JsonElement?): AuthenticateResponse {
    val client = requireLease().client
    // Read once into a local, because withAuthUrlPresenter may clear the field while
    // authentication runs.
    val presenter = inFlightAuthUrlPresenter
    if (presenter == null) {
      client.authenticate(methodId, route.threadId)
    }
    else {
      client.authenticate(methodId, route.threadId, presenter)
    }
    return AuthenticateResponse()
  }

  override suspend fun createSession(sessionParameters: SessionCreationParameters): AgentSession {
    val leased = requireLease()
    val forwarded = forwardedParameters(sessionParameters)
    // The session id is only known once the session is open, so the operations learn it afterwards.
    val operations = AcpFacadeClientOperations(protocol, null)
    val session = try {
      leased.newSession(forwarded, operations).session
    }
    catch (t: Throwable) {
      // Tells the operations that creation failed, then rethrows so the engine still sees the
      // original error.
      operations.sessionCreationFailed(t)
      throw t
    }
    operations.sessionCreated(session.sessionId)
    return serve(session)
  }

  override suspend fun loadSession(sessionId: SessionId, sessionParameters: SessionCreationParameters): AgentSession {
    val leased = requireLease()
    val forwarded = forwardedParameters(sessionParameters)
    val operations = operationsFor(sessionId)
    return serve(leased.loadSession(sessionId, forwarded, operations).session)
  }

  override suspend fun resumeSession(sessionId: SessionId, sessionParameters: SessionCreationParameters): AgentSession {
    val leased = requireLease()
    val forwarded = forwardedParameters(sessionParameters)
    val operations = operationsFor(sessionId)
    return serve(leased.resumeSession(sessionId, forwarded, operations).session)
  }

  override suspend fun setProvider(id: String, apiType: String, baseUrl: String, headers: Map<String, String>?, _meta: JsonElement?): SetProvidersResponse =
    refuseProviderOperation()

  override suspend fun disableProvider(id: String, _meta: JsonElement?): DisableProvidersResponse =
    refuseProviderOperation()

  override suspend fun listProviders(_meta: JsonElement?): ListProvidersResponse = refuseProviderOperation()

  /**
   * Method-not-found tells the engine the method is unsupported on this wire, rather than that its
   * arguments were bad.
   */
  private fun refuseProviderOperation(): Nothing =
    jsonRpcMethodNotFound(
      "the `providers/*` group is not served by the ACP agent facade: the pooled client " +
      "applies LLM provider configuration to the process from its own reconciler, and it " +
      "is never on this wire")

  override suspend fun listSessions(cwd: String?, additionalDirectories: List<String>?, _meta: JsonElement?): Sequence<SessionInfo> =
    jsonRpcMethodNotFound(
      "session/list is not served by the ACP agent facade: AIR reads agent inventory on its " +
      "own operation lease (AcpSessionListSource), never on a session connection")

  override suspend fun deleteSession(sessionId: SessionId, _meta: JsonElement?): DeleteSessionResponse =
    jsonRpcMethodNotFound(
      "session/delete is not served by the ACP agent facade: AIR deletes inventory rows on " +
      "its own operation lease (AcpSessionListSource), never on a session connection")

  /**
   * Releases the leased shared process and waits for it to close, then forgets the served
   * sessions.
   */
  internal suspend fun releaseLeaseAndAwait() {
    // Set before closing, so requireLease refuses the lease while it closes. The field itself is
    // not nulled.
    leaseReleased = true
    lease?.closeAndAwait()
    // Served sessions also remove themselves when closed; clearing here drops any still registered
    // once the process is gone.
    servedSessions.clear()
  }

  /**
   * Non-suspending counterpart of [releaseLeaseAndAwait] for paths that cannot wait for the
   * lease to close.
   */
  internal fun releaseLeaseWithoutAwaiting() {
    leaseReleased = true
    lease?.close()
    servedSessions.clear()
  }

  /**
   * The failure that failed this connection's handshake, if any; cleared once taken.
   */
  internal fun takeHandshakeFailure(): Throwable? =
    handshakeFailure.also { handshakeFailure = null }

  /** The failure recorded by [acquireLeaseForHandshake] for a failed handshake. */
  @Volatile
  private var handshakeFailure: Throwable? = null

  /**
   * Acquires the lease for a handshake. A [JsonRpcException] propagates unchanged; any other
   * failure is recorded in [handshakeFailure] and reported as an ACP failure.
   */
  private suspend fun acquireLeaseForHandshake(): AcpClientLease {
    try {
      return acquireLease()
    } catch (t: Throwable) {
      // Keeps cancellation and other control-flow exceptions propagating, rather than recording
      // them as a handshake failure.
      rethrowControlFlowException(t)
      // Protocol errors, such as the invalid-params error when no start configuration resolves,
      // reach the engine unchanged and are not recorded.
      if (t is JsonRpcException) throw t
      handshakeFailure = t
      acpFail(
        "the ACP agent facade could not start a process for ${route.agentId.fullId}: ${t.message}")
    }
  }

  /**
   * Returns the current lease unless it was released; otherwise resolves the start configuration
   * and acquires a new lease from the pool.
   */
  private suspend fun acquireLease(): AcpClientLease {
    // A lease stays reusable until it is released; after that, a fresh one comes from the pool, so
    // the connection can recover.
    if (!leaseReleased) lease?.let { return it }

    val agentCwd = route.cwd
    val startConfig = startConfigResolver.resolve(route.agentId, agentCwd, route.launchArguments)
                      ?: jsonRpcInvalidParams(
                        "no start configuration resolves for agent ${route.agentId.fullId} in $agentCwd"
                      )

    // Forwards the pooled process's lifecycle events to this connection.
    val sessionListener = object : AcpPoolSessionListener {
      override val threadId get() = route.threadId
      override fun onDisconnected(reason: String) {
        LOG.info("facade[${route.agentId.fullId}]: agent process disconnected ($reason)")
        onProcessDisconnected(reason)
      }
      override fun onAuthCompleted() {
        LOG.debug("facade[${route.agentId.fullId}]: peer authentication completed on the shared process")
        listener.onPeerAuthenticated()
      }
    }
    val acquired = AcpAgentClientPool.getInstance().acquireWithConnectionKind(
      sourceAgentId = route.sourceAgentId,
      agentId = route.agentId,
      startConfig = startConfig,
      agentCwd = agentCwd,
      machineDescriptor = agentCwd.getEelDescriptor(),
      sessionListener = sessionListener,
      eventListeners = listOf(AcpClientTelemetryListener()),
    )
    // Recorded before the side channel is created, so the channel never reads the default NEW for
    // this acquisition.
    connectionKind = acquired.connectionKind.toTelemetryConnectionKind()
    sideChannelOrNull =
      LeasedProcessSideChannel(acquired.lease, startConfig, route) { connectionKind }
    // A released lease stays in the field, so this flag, not a null check, decides whether
    // requireLease and acquireLease may reuse it.
    leaseReleased = false
    val leased = acquired.lease
    lease = leased
    return leased
  }

  /**
   * Wraps launch and handshake failures of the pooled client in an [AcpFacadeLaunchException];
   * any other cause is returned unchanged.
   */
  internal fun launchFailureFor(cause: Throwable): Throwable = when (cause) {
    is AcpInitializeTimeoutException, is AcpProtocolVersionMismatchException, is AcpClientFailureException ->
      AcpFacadeLaunchException(cause)
    else -> cause
  }

  internal suspend fun forkSession(sessionId: String, cwd: String, additionalDirectories: List<String>, forkPoint: AcpSessionForkPoint?): String =
    requireLease().forkSession(sessionId, cwd, additionalDirectories, forkPoint)

  /**
   * Wraps a session of the leased client into a facade session and registers it as served;
   * the facade session unregisters itself when closed.
   */
  private fun serve(session: ClientSession): AgentSession =
    AcpFacadeSession(session, driverWire) { evicted -> servedSessions.remove(evicted) }
      .also { servedSessions[session.sessionId] = it }

  /**
   * Cancels the turn on one of this connection's served sessions (`_session/facade_cancel`).
   * When the leased client is still active, the reply waits in [awaitReadByAgent]. A session not
   * served here is rejected as invalid params.
   */
  private suspend fun cancelServedSession(sessionId: SessionId?): JsonElement {
    // A request without a session id, or with one this connection does not serve, is rejected with
    // invalid params.
    val served = if (sessionId == null) null else servedSessions[sessionId]
    val session = served?.underlying ?: jsonRpcInvalidParams(
      "the ACP agent facade serves no session $sessionId")
    session.cancel()
    // The reply waits for the agent only while the leased client is active; otherwise it returns
    // at once, with no wait.
    lease?.client?.takeIf(AcpAgentClient::isActive)?.let { client ->
      awaitReadByAgent(session, client)
    }
    return JsonNull
  }

  /**
   * Suspends until the cancel of [session] has been taken up on [client]'s side.
   */
  private suspend fun awaitReadByAgent(session: ClientSession, client: AcpAgentClient) {
    coroutineScope {
      val cancelReadByAgent = CompletableDeferred<Unit>()
      // When registration returns false, the signal cannot be delivered, so the method returns
      // without waiting.
      if (session.registerCancelReadByAgentSignal(cancelReadByAgent)) {
        cancelReadByAgent.await()
      }
    }
  }

  @TestOnly
  internal fun servedSessionCountForTest(): Int = servedSessions.size

  @TestOnly
  internal suspend fun awaitLatestPromptRelayEndedForTest(sessionId: SessionId) {
    val session = checkNotNull(servedSessions[sessionId]) { "the ACP agent facade serves no session $sessionId" }
    session.awaitLatestRelayEndedForTest()
  }

  private fun operationsFor(sessionId: SessionId): AcpFacadeClientOperations =
    AcpFacadeClientOperations(protocol, sessionId)

  /** Refuses a client that declares file-system or terminal capabilities the facade cannot serve. */
  private fun rejectUnservableCapabilities(clientInfo: ClientInfo) {
    val capabilities = clientInfo.capabilities
    val unservable = buildList {
      // A missing fs block counts as no file-system capability, so only an explicit true is
      // refused.
      if (capabilities.fs?.readTextFile == true) add("fs.readTextFile")
      if (capabilities.fs?.writeTextFile == true) add("fs.writeTextFile")
      if (capabilities.terminal) add("terminal")
    }
    // All unservable capabilities are listed together in one error, not only the first one found.
    if (unservable.isNotEmpty()) {
      jsonRpcInvalidParams("the ACP agent facade cannot serve client capabilities: ${unservable.joinToString()}")
    }
  }

  /**
   * Checks that the session request selects the agent this connection serves, and strips the
   * selection from the meta it forwards.
   */
  private fun forwardedParameters(sessionParameters: SessionCreationParameters): SessionCreationParameters {
    val selection = AcpFacadeAgentSelection.decode(sessionParameters._meta)
                    ?: jsonRpcInvalidParams("a session request must name its agent in _meta.jetbrains.air.agentSelection")
    // Both the agent id and the source agent id must match the route; a match on only one is
    // rejected.
    if (selection.agentId == route.agentId && selection.sourceAgentId == route.sourceAgentId) {
      // The agent selection is removed from the forwarded meta, and everything else in the request
      // is passed on unchanged.
      return SessionCreationParameters(
        sessionParameters.cwd,
        sessionParameters.mcpServers,
        sessionParameters.additionalDirectories,
        AcpFacadeAgentSelection.stripFrom(sessionParameters._meta),
      )
    }
    jsonRpcInvalidParams("session request selects ${selection.agentId.fullId}/${selection.sourceAgentId.value}, " +
                         "but this facade connection serves ${route.agentId.fullId}/${route.sourceAgentId.value}")
  }

  /**
   * Yields null when the params are not an object, have no sessionId, hold a non-primitive value,
   * or hold JSON null.
   */
  private fun JsonElement?.sessionIdOrNull(): SessionId? =
    (((this as? JsonObject)?.get("sessionId")) as? JsonPrimitive)?.contentOrNull?.let(::SessionId)

  companion object {
    private val LOG = Logger.getInstance(AcpAgentFacade::class.java)

    fun connect(
      route: AcpFacadeRoute,
      parentScope: CoroutineScope,
      listener: AcpFacadeConnectionListener = AcpFacadeConnectionListener.NONE,
      startConfigResolver: AcpFacadeStartConfigResolver = AcpFacadeStartConfigResolver.Default,
      requestTimeout: Duration = ACP_REQUEST_TIMEOUT,
      wireTap: AcpInProcessWireTap? = null,
    ): AcpAgentFacadeConnection {
      val scope = parentScope.childScope("ACP agent facade ${route.agentId.fullId}")
      val (clientEnd, agentEnd) = AcpInProcessTransport.createPair(wireTap)
      // Only the client protocol gets the request timeout. The agent protocol keeps the library
      // defaults.
      val agentProtocol = Protocol(scope, agentEnd, ProtocolOptions(protocolDebugName = "AcpAgentFacade"))
      val clientProtocol = Protocol(scope, clientEnd,
                                    ProtocolOptions(requestTimeout = requestTimeout, protocolDebugName = "AcpAgentFacadeClient"))
      // The facade's disconnect callback needs the connection, and the connection needs the
      // facade, so the callback reads this variable only when it fires. It is assigned before
      // either protocol starts, and a disconnect can only follow a lease acquired during
      // initialize.
      lateinit var connection: AcpAgentFacadeConnection
      val facade = AcpAgentFacade(route, agentProtocol, agentEnd, startConfigResolver,
                                  { reason -> connection.closeAfterProcessExit(reason) }, listener)
      // Built before the protocols start, so the facade is attached to the agent protocol before
      // any request is read.
      Agent(agentProtocol, facade)
      connection = AcpAgentFacadeConnection(route, scope, facade, agentProtocol, agentEnd, clientProtocol, requestTimeout, listener)
      // Both protocols start only after the connection exists, so the disconnect callback never
      // meets an unassigned connection.
      agentProtocol.start()
      clientProtocol.start()
      return connection
    }
  }
}
