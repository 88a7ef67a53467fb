package com.intellij.air.acp.facade

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.ClientOperationsFactory
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.common.SessionCreationParameters
import com.agentclientprotocol.model.AcpCreatedSessionResponse
import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.AuthMethodId
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.protocol.AcpExpectedError
import com.agentclientprotocol.protocol.JsonRpcException
import com.agentclientprotocol.protocol.Protocol
import com.agentclientprotocol.rpc.MethodName
import com.agentclientprotocol.rpc.RequestId
import com.intellij.air.acp.AcpAuthUrlPresenter
import com.intellij.air.acp.AcpSessionForkPoint
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.withAcpRequestTimeout
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.serialization.json.buildJsonObject
import org.jetbrains.annotations.TestOnly

/**
 * One facade-to-driver ACP connection. The driver talks to the facade through
 * [client]; [close] is the only teardown and the connection cannot be reused
 * after it.
 */
internal class AcpAgentFacadeConnection(
  private val route: AcpFacadeRoute,
  private val scope: CoroutineScope,
  private val facade: AcpAgentFacade,
  private val agentProtocol: Protocol,
  private val agentEnd: AcpInProcessTransport,
  clientProtocol: Protocol,
  private val requestTimeout: Duration,
  private val listener: AcpFacadeConnectionListener,
) : AutoCloseable {
  val client: Client = Client(clientProtocol)

  val agentId: AcpAgentId
    get() = route.agentId

  private val closed = CompletableDeferred<Unit>()
  val isClosed: Boolean
    get() = closed.isCompleted

  /**
   * Completes when this connection is closed, either through [close] or
   * through [closeAfterProcessExit].
   */
  val onClosed: SelectClause1<Unit> get() = closed.onAwait

  val sideChannel: AcpFacadeSideChannel
    get() = facade.sideChannel

  // Sends the raw `_session/delivery_fence` request over the agent-side
  // protocol and waits for the driver's answer.
  internal suspend fun awaitDriverRead() {
    // Only error replies from the driver are swallowed; timeouts, cancellation and transport
    // failures still propagate.
    try {
      agentProtocol.sendRequestRaw(
        MethodName("_session/delivery_fence"),
        buildJsonObject { },
        null,
      )
    }
    catch (_: JsonRpcException) {
      // The driver answered with an error; continue without the fence.
    }
    catch (_: AcpExpectedError) {
      // Same fallback for the SDK's typed error mapping: continue without the fence.
    }
  }

  @TestOnly
  internal fun servedSessionCountForTest(): Int = facade.servedSessionCountForTest()

  /**
   * The `session/prompt` requests of the driver connecting to this facade that are
   * still open, by JSON-RPC id.
   */
  @TestOnly
  internal fun openDriverPromptsForTest(): Set<RequestId> =
    agentEnd.openRequests(AcpMethod.AgentMethods.V1.SessionPrompt.methodName)

  /**
   * Suspends until the serving relay of [sessionId]'s latest driver prompt ended.
   */
  @TestOnly
  internal suspend fun awaitLatestPromptRelayEndedForTest(sessionId: SessionId) {
    facade.awaitLatestPromptRelayEndedForTest(sessionId)
  }

  fun getAgentInfo(): AgentInfo = checkNotNull(initializedAgentInfo) {
    "the ACP agent facade connection is not initialized"
  }

  /**
   * Written by initialize and read by getAgentInfo, possibly from different threads.
   */
  @Volatile
  private var initializedAgentInfo: AgentInfo? = null

  suspend fun initialize(): AgentInfo {
    return try {
      // Stored only on success, so getAgentInfo keeps throwing after a failed initialize.
      client.initialize(acpFacadeClientInfo()).also { initializedAgentInfo = it }
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions propagate as they are instead of being
      // wrapped as a launch failure.
      rethrowControlFlowException(error)
      // A recorded handshake failure is preferred over the caught error; the caught error is used
      // only when none was recorded.
      throw facade.launchFailureFor(facade.takeHandshakeFailure() ?: error)
    }
  }

  suspend fun newSession(
    params: SessionCreationParameters,
    operations: ClientSessionOperations,
  ): AcpFacadeSessionOpenResult {
    return openSession("session/new") { capture ->
      client.newSession(params.withAgentSelection(), object : ClientOperationsFactory {
        override suspend fun createClientOperations(
          sessionId: SessionId,
          sessionResponse: AcpCreatedSessionResponse,
        ): ClientSessionOperations {
          capture(sessionResponse)
          return operations
        }
      })
    }
  }

  /**
   * Forwards `session/load` through the facade and returns the response envelope.
   */
  suspend fun loadSession(
    sessionId: SessionId,
    params: SessionCreationParameters,
    operations: ClientSessionOperations,
  ): AcpFacadeSessionOpenResult {
    return openSession("session/load") { capture ->
      client.loadSession(sessionId, params.withAgentSelection(), object : ClientOperationsFactory {
        override suspend fun createClientOperations(
          sessionId: SessionId,
          sessionResponse: AcpCreatedSessionResponse,
        ): ClientSessionOperations {
          capture(sessionResponse)
          return operations
        }
      })
    }
  }

  /**
   * Forwards `session/resume` through the facade and returns the response envelope.
   */
  suspend fun resumeSession(
    sessionId: SessionId,
    params: SessionCreationParameters,
    operations: ClientSessionOperations,
  ): AcpFacadeSessionOpenResult {
    return openSession("session/resume") { capture ->
      client.resumeSession(sessionId, params.withAgentSelection(), object : ClientOperationsFactory {
        override suspend fun createClientOperations(
          sessionId: SessionId,
          sessionResponse: AcpCreatedSessionResponse,
        ): ClientSessionOperations {
          capture(sessionResponse)
          return operations
        }
      })
    }
  }

  private suspend fun openSession(
    method: String,
    open: suspend ((AcpCreatedSessionResponse) -> Unit) -> ClientSession,
  ): AcpFacadeSessionOpenResult {
    // Set from inside the operations factory callback; it stays null if the SDK never invoked the
    // factory.
    var created: AcpCreatedSessionResponse? = null
    val session = withAcpRequestTimeout(method, requestTimeout) {
      open { created = it }
    }
    return AcpFacadeSessionOpenResult(
      clientSession = session,
      createdSession = created ?: error("$method returned no created-session response"),
    )
  }

  /**
   * Rebuilds the parameters with the route's agent and source agent encoded into _meta, so the
   * facade knows which agent the session targets.
   */
  private fun SessionCreationParameters.withAgentSelection(): SessionCreationParameters {
    return SessionCreationParameters(
      cwd,
      mcpServers,
      additionalDirectories,
      AcpFacadeAgentSelection(route.agentId, route.sourceAgentId)
        .encodeInto(_meta)
    )
  }

  suspend fun authenticate(methodId: AuthMethodId, urlPresenter: AcpAuthUrlPresenter?) {
    val presenter = urlPresenter
    // Without a presenter, authentication runs directly and no auth URL presenter is installed on
    // the facade.
    if (presenter == null) {
      client.authenticate(methodId)
    }
    else {
      facade.withAuthUrlPresenter(presenter) {
        client.authenticate(methodId)
      }
    }
  }

  suspend fun forkSession(
    sessionId: String,
    cwd: String,
    additionalDirectories: List<String>,
    forkPoint: AcpSessionForkPoint? = null,
  ): String {
    return facade.forkSession(sessionId, cwd, additionalDirectories, forkPoint)
  }

  suspend fun closeAndAwait() {
    // Waits for the lease release before the non-waiting teardown in close.
    facade.releaseLeaseAndAwait()
    close()
  }

  /**
   * Completes [onClosed], releases the facade lease without waiting for it,
   * closes both protocols and cancels the connection scope.
   */
  override fun close() {
    // Completed first so isClosed and onClosed observers see the close before teardown starts; a
    // second close leaves it completed.
    closed.complete(Unit)
    facade.releaseLeaseWithoutAwaiting()
    agentProtocol.close()
    client.protocol.close()
    scope.cancel("ACP agent facade connection closed")
  }

  /**
   * Reacts to the hosted agent process dying. If the connection is already
   * closed, only notifies [listener]. Otherwise waits up to the request timeout
   * for the driver's prompts open at this point to settle, then notifies
   * [listener] and closes the connection.
   */
  internal fun closeAfterProcessExit(reason: String) {
    // Already closed, so there is nothing left to tear down; the listener still has to learn about
    // the death.
    if (isClosed) {
      listener.onProcessDisconnected(reason)
      return
    }
    // Snapshot taken before waiting: only prompts open at process death are awaited, and prompts
    // opened later do not extend the wait.
    val inFlight = agentEnd.openRequests(AcpMethod.AgentMethods.V1.SessionPrompt.methodName)
    // ATOMIC start means the coroutine runs even if the scope is cancelled before it begins, so
    // the finally block always notifies the listener and closes the connection.
    scope.launch(start = CoroutineStart.ATOMIC) {
      try {
        // Null here means the timeout elapsed before the snapshot's prompts settled.
        val settled = withTimeoutOrNull(requestTimeout) { agentEnd.awaitPromptsSettled(inFlight) }
        if (settled == null) {
          // Intersecting with the current open set logs only the snapshot prompts that are still
          // unanswered, not ones opened after death.
          logger<AcpAgentFacadeConnection>().warn("facade[${route.agentId.fullId}]: " +
                   "the driver's prompts ${inFlight.intersect(
                     agentEnd.openRequests(AcpMethod.AgentMethods.V1.SessionPrompt.methodName))
                   } stayed open for $requestTimeout after the process died; reporting the death anyway")
        }
      }
      finally {
        // In finally so cancellation or a failure while waiting still reports the death and tears
        // down.
        listener.onProcessDisconnected(reason)
        close()
      }
    }
  }
}
