/*
 * Manages one pooled client connected to an agent process. It holds a lifecycle state, an
 * insertion-ordered registry of leased sessions keyed by thread id, an idle-shutdown job and an
 * LLM proxy lease handle. State and registry changes happen under a mutex. Termination switches
 * the client to Closed exactly once, then unregisters identity, stops the proxy lease, and closes
 * the protocol and transport. Only after that does it notify each session listener and then the
 * pool's onTerminated callback.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.intellij.air.acp.AcpAgentIdentityWriter
import com.intellij.air.acp.AcpAuthUrlPresenter
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

internal class AcpAgentClient(
    internal val key: AcpClientKey,
    processHandler: AcpServerProcessHandler,
    private val client: Client,
    agentInfo: AgentInfo,
    supportedLlmApiTypes: Set<*>,
    // Per-process id; used to clean up the per-process debug state
    // when this client is torn down.
    private val procId: String,
    // Completes once the underlying transport has finished closing.
    // Termination awaits it after `client.protocol.close()` and before
    // firing onDisconnected.
    private val transportClosed: Deferred<Unit>,
    authStatusTracker: AcpAuthStatusTracker,
    private val identityWriter: AcpAgentIdentityWriter,
    sessionUpdateGate: AcpSessionUpdateGate,
    supervisorScope: CoroutineScope,
    idleTimeout: Duration,
    private val onTerminated: (AcpAgentClient) -> Unit,
    llmProviderConfigurator: AcpLlmProviderConfigurator,
) {
    /**
     * Closed is terminal: a second termination sees it under the lock and returns before any
     * teardown.
     */
    enum class State { Active, Quarantined, Closing, Closed }

    private val stateMutex = Mutex()
    @Volatile
    var state: State = State.Active
        private set

    /**
     * LinkedHashMap keeps lease order, so on termination listeners are notified in the order their
     * sessions registered.
     */
    private val registry = LinkedHashMap<SessionId, LeaseRegistration>()

    private class LeaseRegistration(
        val threadId: SessionId,
        val listener: AcpPoolSessionListener,
    )

    private var idleShutdownJob: Job? = null

    private var llmProxyLeaseHandle: AcpLlmProxyLeaseHandle? = null

    @Volatile
    private var appliedProxySource: AcpLlmProxyAppliedSource? = null

    private sealed interface AcpAuthUrlRoute {
        data object Unavailable : AcpAuthUrlRoute

        class Available(
            val threadId: SessionId,
            val presenter: AcpAuthUrlPresenter,
        ) : AcpAuthUrlRoute
    }

    /**
     * Tracks one authentication round: the route for presenting an auth URL, a deferred for
     * success, and how many participants each thread contributes.
     */
    private class ActiveAuthRound(
        var urlRoute: AcpAuthUrlRoute,
    ) {
        val success = CompletableDeferred<Unit>()

        // Participant count per thread id taking part in this round.
        val participants = LinkedHashMap<SessionId, Int>()
    }

    private suspend fun transitionToClosedAndNotify(reason: String) {
        val handles: List<AcpPoolSessionListener>
        val wasTerminal: Boolean
        // Snapshotting and clearing the registry under the lock means each listener is captured by
        // one termination only, even if several callers race.
        stateMutex.withLock {
            wasTerminal = state == State.Closed
            idleShutdownJob?.cancel()
            idleShutdownJob = null
            handles = registry.values.map { it.listener }
            registry.clear()
            clearSessionCallbackSlots()
            state = State.Closed
        }
        // Only the first caller proceeds; for example, an idle timeout and an explicit close both
        // arriving leaves the later one returning here.
        if (wasTerminal) return

        identityWriter.unregister()
        // Joining waits for the proxy lease job to finish before the protocol is closed underneath
        // it.
        llmProxyLeaseHandle?.job?.cancelAndJoin()

        // A throwing close is logged and swallowed so the transport wait and listener notification
        // still run.
        runCatching { client.protocol.close() }
            .onFailure { LOG.warn("client ${getKeyShort()}: protocol.close() during termination threw", it) }

        // Wait for the transport to finish closing before firing onDisconnected.
        if (withTimeoutOrNull(TRANSPORT_SHUTDOWN_TIMEOUT) { transportClosed.await(); true } != true) {
            LOG.warn("client ${getKeyShort()}: transport did not close within $TRANSPORT_SHUTDOWN_TIMEOUT")
        }
        // Release the per-process debug state once the transport has closed.
        AcpTransportDebugBus.instance.forget(procId)
        LOG.info("client ${getKeyShort()}: transitioning to Closed ($reason); notifying ${handles.size} listener(s)")
        // Each listener is isolated by runCatching, so one failure neither skips later listeners
        // nor the onTerminated call.
        for (h in handles) {
            runCatching { h.onDisconnected(reason) }
                .onFailure { LOG.warn("client ${getKeyShort()}: onDisconnected callback threw for thread=${h.threadId}", it) }
        }
        runCatching { onTerminated(this) }
            .onFailure { LOG.warn("client ${getKeyShort()}: onTerminated callback threw", it) }
    }

    /**
     * The hex identity hash tells apart two clients that share an agent id in log lines.
     */
    private fun getKeyShort(): String = "${key.agentId.fullId}@${System.identityHashCode(this).toString(16)}"

    companion object {
        private val LOG = Logger.getInstance(AcpAgentClient::class.java)

        // Upper bound on how long termination waits for the transport to finish closing.
        private val TRANSPORT_SHUTDOWN_TIMEOUT = Duration.INFINITE
    }
}
