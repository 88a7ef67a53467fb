/*
 * Wraps one ACP client and the handler of its server process, tracking lease registrations,
 * per-session callback slots, the idle-shutdown job and a lifecycle state, all changed under
 * stateMutex. newSession sends session/new with a factory lambda that builds the callback slot
 * before the response arrives. It then registers that slot under the lock, and only afterwards
 * lets the update gate flush queued updates for the new session id. forceStopForTest drops every
 * registration and slot, then stops the server outside the lock.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.Client
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.common.SessionCreationParameters
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.withAcpRequestTimeout
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.time.Duration

/**
 * One ACP client backed by at most one shared server process.
 *
 * Keeps per-session callback operation slots and the leases registered on this client.
 */
class AcpAgentClient(
  private val processHandler: AcpServerProcessHandler,
  val client: Client,
  val transport: Transport,
  protocol: Protocol,
  private val sessionTranslator: AcpProtocolCompat.SessionTranslator? = null,
  @Volatile private var stateChangeListener: AcpAgentClientStateChangeListener? = null,
  private var requestTimeout: Duration = AcpRequestConfig.ACP_REQUEST_TIMEOUT,
) {
  /** Notified about lifecycle transitions of this client. */
  fun interface AcpAgentClientStateChangeListener {
    fun onStateChanged(toState: State)
  }

  /**
   * newSession calls acceptAndFlush for a session id only once its callback slot is registered.
   */
  private val sessionUpdateGate = AcpSessionUpdateGate(protocol)
  /**
   * Guards state changes, registry, sessionCallbackSlots and idleShutdownJob; state is also
   * volatile so it can be read without the lock.
   */
  private val stateMutex = Mutex()
  @Volatile private var state = State.Active
  private val registry = LinkedHashMap<SessionId, LeaseRegistration>()
  /**
   * Keyed by the protocol's session id, while registry uses the backend SessionId.
   */
  private val sessionCallbackSlots =
    LinkedHashMap<com.agentclientprotocol.model.SessionId, AcpClientSessionOperationsSlot>()
  private var idleShutdownJob: Job? = null

  enum class State {
    Active,
    Quarantined,
    Closing,
    Closed
  }

  private class LeaseRegistration(
    val lease: AcpClientLease,
    val permit: Semaphore,
    val operationsSlot: AcpClientSessionOperationsSlot,
    var sessionId: SessionId? = null,
    var closed: Boolean = false,
  )

  // ── Control-plane lifecycle ───────────────────────────────────────────────

  internal suspend fun forceStopForTest() {
    val shouldStop =
      stateMutex.withLock {
        if (state == State.Closed) {
          return@withLock false
        }
        idleShutdownJob?.cancel()
        idleShutdownJob = null
        registry.clear()
        clearSessionCallbackSlots()
        // A Quarantined client still loses its registrations and slots, but the server is not
        // stopped.
        if (state != State.Active && state != State.Closing) return@withLock false
        state = State.Closing
        true
      }
    if (!shouldStop) return

    LOG.info("client ${getKeyShort()}: forceStopForTest requesting stopServer")
    /**
     * Runs outside the lock; on success the state stays Closing here, and only a throw forces
     * Closed.
     */
    runCatching { processHandler.stopServer() }
      .onFailure {
        LOG.warn("client ${getKeyShort()}: forceStopForTest stopServer threw", it)
        transitionToClosedAndNotify("forceStopForTest error: ${it.javaClass.simpleName}")
      }
  }

  /** Creates a session and opens its translation window before callbacks can flow. */
  internal suspend fun newSession(
    lease: AcpClientLease,
    params: SessionCreationParameters,
    operations: ClientSessionOperations,
  ): AcpClientSessionOpenResult {
    ensureActiveLease(lease)
    var capture: AcpNewSessionCapture = AcpNewSessionCapture.Empty
    val session =
      try {
        withAcpRequestTimeout("session/new", requestTimeout) {
          // The lambda runs before the response returns, so callbacks for the new id already have
          // operations to reach.
          client.newSession(params) { sessionId, response ->
            val captured = AcpNewSessionCapture.Captured(
              AcpClientSessionOperationsSlot(sessionId, operations, lease),
              response,
            )
            capture = captured
            captured.slot
          }
        }
      } catch (e: Throwable) {
        // A non-Empty capture means the lambda ran, so the agent may know this session even though
        // the request failed or timed out.
        val captured = capture as? AcpNewSessionCapture.Captured
        if (captured != null) {
          // The agent may have created the session before the request failed; keep its callback slot.
          withContext(NonCancellable) {
            stateMutex.withLock {
              retainFailedNewSessionSlot(captured.slot, lease)
            }
          }
        }
        throw e
      }
    val captured = capture as? AcpNewSessionCapture.Captured
      ?: error("session/new returned without creating callback operations")

    try {
      stateMutex.withLock {
        check(session.sessionId == captured.slot.sessionId) {
          "session/new callback id ${captured.slot.sessionId} differs from response id ${session.sessionId}"
        }
        // Reaching the same slot again is accepted; a different slot under this id fails the
        // check.
        val previous = sessionCallbackSlots.putIfAbsent(session.sessionId, captured.slot)
        check(previous == null || previous === captured.slot) {
          "session/new reused existing ACP session id ${session.sessionId}"
        }
        // If the lease stopped being active meanwhile, this throws and the catch detaches the slot
        // from the lease.
        requireActiveLease(lease)
      }
    } catch (e: Throwable) {
      captured.slot.detachOwnedBy(lease)
      throw e
    }

    sessionUpdateGate.acceptAndFlush(session.sessionId)
    recordSessionCreatedOnOwnConfiguration()
    return AcpClientSessionOpenResult(session, captured.response)
  }

  init {
    // This runs after sessionUpdateGate is initialised, since initialisers and init blocks execute
    // in declaration order.
    sessionUpdateGate.armReleaseNotification()
  }

  companion object {
    private val LOG = logger<AcpAgentClient>()
  }
}
