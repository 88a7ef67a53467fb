/*
 * Runs one cloud agent session. start launches a coroutine on a child scope that records the
 * telemetry identity and then enters the connection loop. Every runtime fact arrives through one
 * sink that handles facts one at a time under ingressLock and passes them to the shared fact
 * processor. Updates with no turn take a side path that drops empty completion chunks and repeated
 * live messages, and settles the initial prompt once a live last-request signal reports
 * completion. Connection state is published as a StateFlow, and close ends telemetry, cleans up
 * any draft, cancels the scope and releases the connection and connector.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpClientOperations
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpRuntimeFactMode
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.AcpSessionRuntimeFactProcessor
import com.intellij.air.acp.AcpSessionRuntimeFactSink
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.RuntimeGeneration
import com.intellij.air.acp.events.AcpSessionEventMapper
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.log.models.ActiveSessionPromptTurn
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AirCloudSessionRuntime(
  ref: SessionRef,
  parentScope: CoroutineScope,
  private val launched: AirCloudLaunchedSession,
  private val connector: AirCloudConnector,
  restoredPromptTurns: List<ActiveSessionPromptTurn> = emptyList(),
  private val backoff: (Int) -> Duration = defaultBackoff,
  internal val promptReconnectTimeout: Duration = 30.seconds,
  private val deleteSession: suspend (String) -> Unit = deleteSessionDefault(launched),
  private val resolveSourceProject: (String) -> Project? = defaultResolveSourceProject,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
  private val telemetry: AirCloudSessionTelemetry = AirCloudSessionTelemetryImpl(ref, initialPromptPreferences = launched.initialPromptPreferences),
) {
  /**
   * Chooses how an operation context built by operationContext is attributed to a turn;
   * persistTelemetryId uses INITIAL_PROMPT.
   */
  private enum class TurnAttribution {
    CALLBACK_UPDATE,
    CALLBACK_INTERACTION,
    INITIAL_PROMPT,
    NONE,
  }

  private companion object {
    /**
     * The runtime generation is fixed for this object; only the connection generation changes
     * between connections.
     */
    private val RUNTIME_GENERATION: RuntimeGeneration = RuntimeGeneration(1L)
    private const val MAX_CONSECUTIVE_AUTH_FAILURES = 1
    private const val CLOUD_LOAD_REPLAY_REBUILD_REASON = "cloudLoadReplay"
  }

  private val threadId: SessionId = ref.sessionId
  private val pathKey = ref.pathKey
  private val localIdentity: LocalSessionIdentity = ref.localIdentity
  private val eventLog: SessionEventLog = ref.sessionLog
  private val sourceProjectPath = ref.pathKey
  /**
   * cleanupScope is the parent scope itself, so work launched on it is not cancelled by
   * scope.cancel() in close.
   */
  private val cleanupScope: CoroutineScope = parentScope
  /**
   * With no launched session id this reads "cloud:draft-" followed by the thread id.
   */
  private val debugName: String = "cloud:${launched.sessionId ?: "draft-${threadId.toString()}"}"
  /**
   * supervisor = false makes a failing child coroutine cancel the whole runtime scope.
   */
  private val scope: CoroutineScope = parentScope.childScope(debugName, supervisor = false)
  private val mapper: AcpSessionEventMapper = AcpSessionEventMapper()
  /**
   * Every fact from the sink, and persistTelemetryId, runs under this lock, so processing and
   * lastOutOfBandMessageText are never touched concurrently.
   */
  private val ingressLock: Any = Any()
  /**
   * The processor reads this through a lambda on each fact, so it always sees the current
   * generation rather than a copy from construction time.
   */
  private val connectionGeneration: AtomicLong = AtomicLong(0L)
  private val operationIds: AtomicLong = AtomicLong(0L)
  private val turnIds: AtomicLong = AtomicLong(0L)
  private val writer: AcpSessionEventWriter
  private val processor: AcpSessionRuntimeFactProcessor
  private val ingress: AcpSessionRuntimeFactSink

  init {
    writer = telemetry.writer
    processor = AcpSessionRuntimeFactProcessor(
      threadId = this.threadId,
      eventLog = this.eventLog,
      runtimeGeneration = RUNTIME_GENERATION,
      connectionGeneration = { ConnectionGeneration(connectionGeneration.get()) },
      mapper = mapper,
      writer = writer,
    )
    // The sink never throws to its caller; a processing failure is passed only through ack, and
    // without an ack it is swallowed.
    ingress = AcpSessionRuntimeFactSink { operationContext, fact, ack ->
      synchronized(ingressLock) {
        try {
          // Session updates without a turn arrive outside any prompt turn and are filtered separately.
          if (operationContext.turnId == null && fact is AcpSessionRuntimeFact.SessionUpdateReceived) {
            processOutOfBandSessionUpdate(operationContext, fact)
          }
          else {
            processFact(operationContext, fact)
          }
          ack?.complete(Unit)
        }
        catch (cause: Throwable) {
          ack?.completeExceptionally(cause)
        }
      }
      // The sink returns true even when processing failed.
      true
    }
  }

  private var lastOutOfBandMessageText: String? = null
  private val mutableState: MutableStateFlow<AirCloudConnectionState> = MutableStateFlow(AirCloudConnectionState.Connecting)
  val state: StateFlow<AirCloudConnectionState> = mutableState.asStateFlow()
  @Volatile
  internal var attached: AttachedSession? = null
  /**
   * Recomputed from state, so it changes whenever the connection state changes.
   */
  val presentationState: StateFlow<SessionRuntimePresentationState> = state.mapState { it.presentationState() }
  @Volatile
  private var agentSessionId: String? = launched.sessionId
  /**
   * Starts as true when there is no initial prompt, so nothing treats a prompt as still pending.
   */
  internal val initialPromptStarted: AtomicBoolean = AtomicBoolean(launched.initialPrompt == null)
  /**
   * Starts as true when there are no initial preferences to apply.
   */
  internal val initialPreferencesApplied: AtomicBoolean = AtomicBoolean(launched.initialPromptPreferences.isEmpty())
  private val draftCleanupStarted: AtomicBoolean = AtomicBoolean(false)
  internal val userCancellationRequested: MutableStateFlow<Boolean> = MutableStateFlow(false)
  /**
   * Seeded from restored prompt turns, so a restored runtime can begin with turns already open and
   * not accept prompts until they finish.
   */
  private val activeTurnState: AtomicReference<ActiveTurnState> = AtomicReference(createInitialTurnState(restoredPromptTurns))
  private val permanentFailureRecorded: AtomicBoolean = AtomicBoolean(false)

  private fun processOutOfBandSessionUpdate(context: AcpOperationContext, event: AcpSessionRuntimeFact.SessionUpdateReceived) {
    val lastRequestSignal = lastRequestCompletionSignal(event.update, event.carrierMeta)
    val isReplay = event.mode == AcpRuntimeFactMode.HISTORY_REPLAY
    val messageText = event.update.outOfBandMessageTextOrNull()
    // A live message repeating the previous out-of-band text is not recorded again.
    val duplicatesPrevious = !isReplay && messageText != null && messageText == lastOutOfBandMessageText
    // Replays neither check nor update the remembered text. For live "A", replay "A", live "A",
    // the last message is still dropped. A live update with no text clears the memory, so the next
    // "A" is kept.
    if (!isReplay) lastOutOfBandMessageText = messageText
    if (!event.update.isEmptyCompletionCarrierChunk(lastRequestSignal) && !duplicatesPrevious) {
      processFact(context, event)
    }
    // Result branches from carrier metadata are recorded even when the update itself was dropped
    // above.
    event.carrierMeta?.let { meta -> recordResultsBranchFromMeta(meta, context) }
    // Only live completions settle the initial prompt; replayed history never does.
    if (!isReplay && lastRequestSignal == AirCloudLastRequestSignal.COMPLETED) {
      settleOrDeferInitialPrompt(WorkingGroupOutcome.Completed, context.connectionGeneration)
    }
  }

  fun start() {
    scope.launch {
      persistTelemetryId()
      runConnectionLoop()
    }
  }

  private fun persistTelemetryId() {
    // Uses ConnectionGeneration.NONE because this runs before the connection loop starts.
    synchronized(ingressLock) {
      val context = operationContext(ConnectionGeneration.NONE, TurnAttribution.INITIAL_PROMPT)
      telemetry.ensureIdentity(context)
    }
  }

  fun close() {
    // Telemetry is closed as cancelled first, before the scope and connection go away.
    telemetry.finishLaunch(AgentTelemetryResult.CANCELLED, reason = AgentLifecycleFailureReason.CANCELLED)
    deleteDraftIfNeeded("runtime closed")
    scope.cancel()
    // Clearing attached afterwards makes isAttached and acceptsPrompt report false.
    attached?.connection?.close()
    attached = null
    connector.close()
  }

  val isAttached: Boolean
    get() = attached != null

  /**
   * Prompts are accepted only while attached and with no prompt turn in progress.
   */
  fun acceptsPrompt(): Boolean = attached != null && activeTurnState.get().promptTurns.isEmpty()

  /**
   * Returns null when no connection is attached.
   */
  fun clientOperations(): AcpClientOperations? = attached?.operations
}
