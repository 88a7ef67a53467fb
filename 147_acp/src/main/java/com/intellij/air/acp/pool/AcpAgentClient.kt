package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.model.SessionId as AcpSessionId
import com.intellij.air.acp.ACP_REQUEST_TIMEOUT
import com.intellij.air.acp.AcpAgentIdentityWriter
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.acp.runtime.process.AcpPathConverter
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProxySourceKind
import com.intellij.openapi.diagnostic.Logger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One ACP agent process shared by several sessions. It tracks a lease per [SessionId] and,
 * once the last lease is released, stops itself after an idle timeout.
 */
class AcpAgentClient private constructor(
  val key: AcpClientKey,
  private val processHandler: AcpServerProcessHandler,
  internal val client: Client,
  val agentInfo: AgentInfo,
  val supportedLlmApiTypes: Set<AirLlmApiType>,
  private val procId: String,
  private val transportClosed: Deferred<Unit>,
  private val authStatusTracker: AcpAuthStatusTracker,
  private val identityWriter: AcpAgentIdentityWriter,
  private val sessionUpdateGate: AcpSessionUpdateGate,
  private val supervisorScope: CoroutineScope,
  private val idleTimeout: Duration,
  private val onTerminated: (AcpAgentClient) -> Unit,
  /** LLM provider configurator; defaults to the shared instance. */
  private val llmProviderConfigurator: AcpLlmProviderConfigurator = AcpLlmProviderConfigurator.getInstance(),
) {
  enum class State { Active, Quarantined, Closing, Closed }

  private val stateMutex = Mutex()

  /**
   * Volatile because isActive and stateForDiagnostics read it without holding stateMutex.
   */
  @Volatile
  private var state: State = State.Active

  /**
   * Both maps and idleShutdownJob are read and written only under stateMutex here.
   */
  private val registry = LinkedHashMap<SessionId, LeaseRegistration>()
  private val sessionCallbackSlots = LinkedHashMap<AcpSessionId, AcpClientSessionOperationsSlot>()
  private var idleShutdownJob: Job? = null

  /** Authentication round currently in progress, if any. */
  private var activeAuthRound: ActiveAuthRound? = null

  /** LLM proxy lease held for the current process. */
  private var llmProxyLeaseHandle: AcpLlmProxyLeaseHandle? = null

  /** Effective LLM source actually applied to the current process. */
  @Volatile
  private var appliedProxySource: AcpLlmProxyAppliedSource? = null

  /** Per-process request timeout; defaults to the global ACP request timeout. */
  internal var requestTimeout: Duration = ACP_REQUEST_TIMEOUT

  /** Monotonic time mark taken when this client was created. */
  val createdAt: TimeSource.Monotonic.ValueTimeMark = TimeSource.Monotonic.markNow()

  /**
   * Effective AI source of this process; the agent's own configuration when no proxy source
   * has been applied.
   */
  val effectiveAiSourceKind: AirLlmProxySourceKind? get() = (appliedProxySource ?: AcpLlmProxyAppliedSource.OWN_CONFIGURATION).sourceKind

  /**
   * Null when the process handler throws while resolving the pid.
   */
  val pid: Long?
    get() = runCatching { processHandler.eelProcess.pid.value }.getOrNull()

  /** Terminal language of the process, when its handler is an [AcpPathConverter]. */
  val terminalLanguage: String? get() = (processHandler as? AcpPathConverter)?.terminalLanguage

  val isActive: Boolean get() = state == State.Active

  /** Scope in which lease releases run. */
  internal val leaseReleaseScope: CoroutineScope get() = supervisorScope

  /** Current state name for diagnostics. */
  fun stateForDiagnostics(): String = state.name

  /**
   * Register a session on this process and return its lease, or throw when the client is no
   * longer [State.Active] or already has a live lease for [AcpPoolSessionListener.threadId].
   */
  suspend fun acquireLease(listener: AcpPoolSessionListener): AcpClientLease {
    // The lease is built before taking the lock; if either check below throws, it is simply
    // dropped and nothing is registered.
    val lease = AcpClientLease(this, listener.threadId)
    stateMutex.withLock {
      if (state != State.Active) throw AcpClientNotActiveException(state, key)
      if (listener.threadId in registry) throw AcpClientDuplicateLeaseException(listener.threadId, key)
      // A new lease cancels any pending idle shutdown, so a watchdog armed by the last release
      // cannot stop a process that is in use again.
      idleShutdownJob?.cancel()
      idleShutdownJob = null
      AcpTransportDebugBus.getInstance().associate(procId, listener.threadId)
      registry[listener.threadId] = LeaseRegistration(listener, lease)
    }
    return lease
  }

  /** Returns true when [lease] was still the current lease for its session and removed it. */
  internal suspend fun releaseLease(lease: AcpClientLease): Boolean {
    var idleJobToStart: Job? = null
    val removed = stateMutex.withLock {
      // Identity check: a stale lease for a thread that has since re-acquired must not remove the
      // newer registration.
      val removed = if (registry[lease.threadId]?.lease === lease) {
        registry.remove(lease.threadId)
        // Callback slots owned by the released lease are detached so later updates cannot reach a
        // listener that is gone.
        sessionCallbackSlots.values.forEach { it.detachOwnedBy(lease) }
        true
      }
      else false
      // The last lease is gone: start the idle watchdog once the lock is released.
      if (removed && state == State.Active && registry.isEmpty()) {
        // Created lazily and started only after the lock is released, so even a zero timeout
        // cannot run the watchdog before it is stored in idleShutdownJob.
        val idleJob = supervisorScope.launch(start = CoroutineStart.LAZY) {
          delay(idleTimeout)
          // The watchdog passes its own Job rather than reading idleShutdownJob, which a later
          // acquire may have cleared or replaced.
          stopIfIdle(coroutineContext[Job]!!)
        }
        idleShutdownJob = idleJob
        idleJobToStart = idleJob
      }
      removed
    }
    idleJobToStart?.start()
    return removed
  }

  private data class LeaseRegistration(val listener: AcpPoolSessionListener, val lease: AcpClientLease)

  private data class ActiveAuthRound(val deferred: CompletableDeferred<Boolean>)

  companion object {
    private val LOG = Logger.getInstance(AcpAgentClient::class.java)
    private val TRANSPORT_SHUTDOWN_TIMEOUT = 3.toDuration(DurationUnit.SECONDS)
  }
}

enum class AcpCommandResult { HANDLED, STALE_IGNORED }
