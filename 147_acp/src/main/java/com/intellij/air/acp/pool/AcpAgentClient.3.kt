/*
 * Shuts down one shared ACP agent connection when it has to be quarantined. The state mutex is
 * taken once to move Active to Quarantined, cancel the idle shutdown job, and copy and then clear
 * both the lease listeners and the peer threads of any running auth round. Everything after that
 * runs outside the lock. The code records a diagnostic, asks the pool to drop this client, closes
 * the protocol in the background, tells each listener why it was disconnected, moves to Closing
 * under the lock and stops the server process.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.Client
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AcpAgentClient(
    private val processHandler: AcpServerProcessHandler,
    internal val client: Client,
    private val supervisorScope: CoroutineScope,
    private val onTerminated: (AcpAgentClient) -> Unit,
) {
    enum class State { Active, Quarantined, Closing, Closed }

    private val stateMutex = Mutex()
    /**
     * Marked volatile so reads outside stateMutex see the latest value; quarantine changes it only
     * while holding the mutex.
     */
    @Volatile private var state: State = State.Active

    /**
     * A linked map keeps insertion order, so listeners are notified in the order they registered.
     */
    private val registry = linkedMapOf<SessionId, LeaseRegistration>()

    private var idleShutdownJob: Job? = null

    private var activeAuthRound: ActiveAuthRound? = null

    internal suspend fun quarantine(
        reason: String,
        excludedThreadId: SessionId? = null,
        peerAuthenticationDisconnectReason: String? = null,
    ) {
        val (listeners, peerAuthenticationThreads) = stateMutex.withLock {
            // Only the first caller gets past this point; repeated or late calls return without
            // doing anything.
            if (state != State.Active) return
            state = State.Quarantined
            idleShutdownJob?.cancel()
            idleShutdownJob = null

            val snapshot = registry.values.map { it.listener }
            // Example: participants {A, B, null} with excludedThreadId A gives [B]; null keys are
            // dropped.
            val peerThreads = activeAuthRound
                ?.participants
                ?.keys
                .orEmpty()
                .filterNotNull()
                .filterNot { threadId ->
                    excludedThreadId != null && threadId == excludedThreadId
                }
            // Cleared under the same lock as the snapshot, so the callbacks below only use the
            // copied list.
            registry.clear()
            clearSessionCallbackSlots()
            snapshot to peerThreads
        }

        AgentLifecycleDiagnosticStore.record(
            plane = AgentLifecycleDiagnosticPlane.BACKEND,
            operationToken = AgentLifecycleDiagnosticStore.nextOperationToken(AgentLifecycleDiagnosticPlane.BACKEND),
            phase = "acp.connection.quarantine",
            detail = reason,
            connectionState = State.Quarantined.name.lowercase(),
            counterDelta = AgentLifecycleDiagnosticCounter.QUARANTINE,
        )
        LOG.warn("client ${getKeyShort()}: quarantining shared connection ($reason)")
        if (peerAuthenticationThreads.isNotEmpty()) {
            LOG.warn(
                "client ${getKeyShort()}: authentication cancellation for thread=$excludedThreadId " +
                    "interrupts peer authentication for threads=${peerAuthenticationThreads.joinToString()}; " +
                    "the agent process is being restarted."
            )
        }

        // Signal the pool to remove this client
        runCatching { onTerminated(this) }.onFailure {
            LOG.warn("client ${getKeyShort()}: failed to remove quarantined generation from pool", it)
        }
        // Runs on supervisorScope, so quarantine does not wait for close, and a failure there is
        // only logged.
        supervisorScope.launch {
            runCatching { client.protocol.close() }.onFailure { error ->
                LOG.warn("client ${getKeyShort()}: protocol.close() during quarantine threw", error)
            }
        }

        val transportDisconnectReason = "connection quarantined: $reason"
        val authenticatingPeers = peerAuthenticationThreads.toSet()
        listeners
            .filterNot { listener ->
                excludedThreadId != null && listener.threadId == excludedThreadId
            }
            .forEach { listener ->
                val listenerReason = if (
                    peerAuthenticationDisconnectReason != null &&
                    listener.threadId in authenticatingPeers
                ) {
                    peerAuthenticationDisconnectReason
                } else {
                    transportDisconnectReason
                }
                runCatching { listener.onDisconnected(listenerReason) }.onFailure { error ->
                    LOG.warn(
                        "client ${getKeyShort()}: quarantine callback threw for thread=${listener.threadId}",
                        error,
                    )
                }
            }

        stateMutex.withLock {
            // The check keeps a state that was changed while the lock was released.
            if (state == State.Quarantined) {
                state = State.Closing
            }
        }
        // On success this method does not reach Closed; on failure it closes directly, using the
        // error's class name in the reason.
        runCatching { processHandler.stopServer() }.onFailure { error ->
            LOG.warn("client ${getKeyShort()}: stopServer during quarantine threw", error)
            transitionToClosedAndNotify("quarantine stopServer error: ${error.javaClass.simpleName}")
        }
    }

}
