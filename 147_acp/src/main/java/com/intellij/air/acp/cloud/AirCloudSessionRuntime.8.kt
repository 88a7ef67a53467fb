/*
 * Attaches a thread's runtime to a cloud agent session, either new or resumed, and records what
 * the attach yields as runtime facts. attachSession bumps a connection generation counter,
 * connects through the connector, and opens the client session. It then runs the post-open steps
 * (identity, history replay, config options, results branch) without cancellation and publishes an
 * AttachedSession. Facts from each connection's callbacks are tagged with that connection's
 * generation number, while the shared ingress sink reads whichever generation is current when a
 * fact arrives.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.client.ClientSession
import com.intellij.air.acp.AcpClientOperations
import com.intellij.air.acp.AcpRuntimeFactMode
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.AcpSessionRuntimeFactProcessor
import com.intellij.air.acp.AcpSessionRuntimeFactSink
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.configOptionsOrEmpty
import com.intellij.air.acp.measureAcpOperation
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLaunchPhase
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

/**
 * The defaults give a processor, disabled telemetry with placeholder agent ids, no dispatch
 * registry, and an identity provider that returns null.
 */
internal class AirCloudSessionRuntime(
  private val launched: AirCloudLaunchedSession,
  private val scope: CoroutineScope,
  private val connector: AirCloudConnector,
  private val processor: AcpSessionRuntimeFactProcessor = AcpSessionRuntimeFactProcessor(),
  private val telemetry: AirCloudSessionTelemetry = AirCloudSessionTelemetry.disabled(
    AgentId("unknown"),
    AgentSessionId(null),
    runtimeSessionIdentity = null,
    agentName = null,
    agentConfiguratorId = null,
  ),
  private val runtimeDispatchRegistry: AcpSessionsRegistry? = null,
  private val runtimeSessionIdentity: () -> SessionIdentity? = { null },
) {

  // Serializes the telemetry attach report so it is not interleaved with other work synchronized
  // on the same lock.
  private val ingressLock = Any()
  private val threadId: SessionId = launched.threadId
  private val debugName: String = "AirCloudSessionRuntime[$threadId]"
  // Starts at 0, so the first attach gets generation 1 and the second gets 2.
  private val connectionGeneration = AtomicLong()

  // Facts passed to this sink are ingested against the current connection generation.
  private val ingress: AcpSessionRuntimeFactSink = AcpSessionRuntimeFactSink { fact ->
    ingest(fact, TurnAttribution.CALLBACK_UPDATE, ConnectionGeneration(connectionGeneration.get()))
  }
  private val sessionIdentityPublication = RuntimeSessionIdentityPublicationState()

  // Replaced by each successful attach; stays null until the first attach finishes.
  @Volatile
  private var attached: AttachedSession? = null

  // A blank launched id falls back to the identity provider, so "  " with no identity gives null.
  // The value is passed to openClientSession.
  @Volatile
  private var agentSessionId: String? = launched.agentSessionId.takeIf(String::isNotBlank) ?: runtimeSessionIdentity()?.sessionId

  private val disposables = CompositeDisposable()

  // Checked before starting the initial prompt, so a reconnect whose flag is already set does not
  // start it again.
  private val initialPromptStarted = AtomicBoolean(false)

  private suspend fun attachSession(
    method: AirCloudAttachMethod,
    dropped: CompletableDeferred<Throwable>,
  ) {
    // Increments the counter before connecting, so a failed attach still uses up a generation
    // number.
    val generation = connectionGeneration.incrementAndGet()
    val restoredPromptTurnsSettled = settleRestoredPromptTurns(
      generation = ConnectionGeneration(generation),
      deliverCancelledOutcome = false,
    )
    // Attach continues even when settling fails; only the later release of the initial prompt
    // outcome is skipped.
    if (!restoredPromptTurnsSettled) {
      AirCloudRuntime.LOG.warn("[$threadId] could not settle every restored cloud prompt turn")
    }
    val connectTimer = AgentTelemetry.startLaunchPhaseMeasurement(
      agentId = telemetry.agentId,
      phase = AgentLaunchPhase.CONNECT,
      remote = true,
    )
    val connection = measureAcpOperation(connectTimer, AgentLifecycleFailureReason.CONNECT_FAILED) {
      connector.connect(
        scope,
        debugName,
        onConnectionClosed = { cause -> dropped.complete(cause) },
      )
    }
    ingest(
      AcpSessionRuntimeFact.AgentCapabilitiesDeclared(connection.agentCapabilities),
      TurnAttribution.NONE,
      connectionGeneration = ConnectionGeneration(generation),
    )
    // Every callback captures this attach's local generation, so facts from this connection keep
    // its number after a later reconnect.
    val operations = AcpClientOperations(
      threadId = threadId,
      traceContextProvider = { operationContext(ConnectionGeneration(generation), TurnAttribution.CALLBACK_UPDATE) },
      emitUpdate = AcpSessionRuntimeFactSink { fact ->
        ingest(fact, TurnAttribution.CALLBACK_UPDATE, ConnectionGeneration(generation))
      },
      isResumingSession = method != AirCloudAttachMethod.New,
      interactionContextProvider = { operationContext(ConnectionGeneration(generation), TurnAttribution.CALLBACK_INTERACTION) },
      elicitationLifecycle = telemetry.elicitation,
      unsupportedTraceReporter = telemetry.trajectory,
      permissionResponseObserver = processor::observePermissionResponse,
    )
    operations.enableSessionUpdates()
    // Filled by openClientSession's callback and read after the post-open steps; if it stays null,
    // no results branch is recorded.
    var attachResponseMeta: JsonElement? = null

    // AirCloudAttachMethod.New maps to SESSION_NEW and SESSION_NEW_FAILED, and every other method
    // maps to the load pair.
    val phase = if (method == AirCloudAttachMethod.New) AgentLaunchPhase.SESSION_NEW else AgentLaunchPhase.SESSION_LOAD
    val phaseFailure = if (method == AirCloudAttachMethod.New) {
      AgentLifecycleFailureReason.SESSION_NEW_FAILED
    }
    else {
      AgentLifecycleFailureReason.SESSION_LOAD_FAILED
    }
    val clientSession = try {
      val timer = AgentTelemetry.startLaunchPhaseMeasurement(telemetry.agentId, phase, remote = true)
      measureAcpOperation(timer, phaseFailure) {
        openClientSession(method, connection, agentSessionId, operations) { meta -> attachResponseMeta = meta }
      }
    }
    catch (error: Throwable) {
      // The connection opened above is closed before rethrowing, so a failed open does not leave
      // it running.
      connection.close()
      throw error
    }
    try {
      // These steps run even if the caller is cancelled, so identity, replayed history, binding
      // and config state are all ingested together.
      withContext(NonCancellable) {
        associateRuntimeSessionIdentity()
        materializeCloudReplayedHistory(method, operations, ConnectionGeneration(generation))
        // Replay is marked finished only after the replayed history is materialized for this
        // generation.
        operations.finishHistoryReplay()
        recordRuntimeSessionBound(ConnectionGeneration(generation))
        // New sessions report config options as LIVE, and resumed ones as RECONNECT_SIDE_STATE.
        ingest(
          AcpSessionRuntimeFact.ConfigOptionsState(
            options = clientSession.configOptionsOrEmpty(),
            mode = if (method == AirCloudAttachMethod.New) {
              AcpRuntimeFactMode.LIVE
            }
            else {
              AcpRuntimeFactMode.RECONNECT_SIDE_STATE
            },
          ),
          TurnAttribution.NONE,
          connectionGeneration = ConnectionGeneration(generation),
        )
        attachResponseMeta?.let { meta ->
          recordResultsBranchFromMeta(meta, operationContext(ConnectionGeneration(generation), TurnAttribution.NONE))
        }
        // The initial prompt outcome is released only when every restored prompt turn was settled.
        if (restoredPromptTurnsSettled) {
          releaseRestoredInitialPromptOutcome(ConnectionGeneration(generation))
        }
      }
    }
    catch (error: Throwable) {
      connection.close()
      throw error
    }
    val session = AttachedSession(
      connection = connection,
      session = clientSession,
      operations = operations,
      generation = ConnectionGeneration(generation),
      connectionDropped = dropped,
      directProjection = null,
    )
    // The first connection generation is reported as NEW, every later one as RECONNECTED.
    synchronized(ingressLock) {
      telemetry.attached(
        clientSession = clientSession,
        sessionKind = if (method == AirCloudAttachMethod.New) AgentSessionKind.NEW else AgentSessionKind.LOADED,
        connectionKind = if (generation == 1L) AgentConnectionKind.NEW else AgentConnectionKind.RECONNECTED,
        workingDirectory = launched.remoteCwd,
      )
    }

    // Assigned only after telemetry is reported and all post-open steps have succeeded; a failure
    // before this point leaves the previous value.
    attached = session
    publishConnectionState(AirCloudConnectionState.Attached)
    AirCloudRuntime.LOG.info("[$threadId] attached to cloud session $agentSessionId with ${method.wireMethod} (generation $generation)")
    // When the launch has no initial prompt, attaching only publishes the Attached state.
    if (launched.initialPrompt != null && !initialPromptStarted.get()) {
      startInitialPrompt(session, dropped)
    }
  }

  // Bundles the objects of one live connection with its generation and drop signal; attachSession
  // always sets directProjection to null.
  internal data class AttachedSession(
    val connection: AcpClientConnection,
    val session: ClientSession,
    val operations: AcpClientOperations,
    val generation: ConnectionGeneration,
    val connectionDropped: CompletableDeferred<Throwable>,
    val directProjection: AirCloudRawAcpProjection?,
  )

  // Tags each ingested fact with its source. Callback updates and interactions come from the
  // connection, and NONE marks facts the runtime records itself, such as capabilities and config
  // options.
  private enum class TurnAttribution {
    CALLBACK_UPDATE,
    CALLBACK_INTERACTION,
    INITIAL_PROMPT,
    NONE,
  }

}
