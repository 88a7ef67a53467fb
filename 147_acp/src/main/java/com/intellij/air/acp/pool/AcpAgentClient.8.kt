package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.AuthMethod
import com.agentclientprotocol.model.SessionId
import com.intellij.air.acp.AcpAgentIdentityWriter
import com.intellij.air.acp.AcpAuthStatus
import com.intellij.air.acp.AcpAuthUrlPresenter
import com.intellij.air.acp.recordSubscriptionRefusal
import com.intellij.air.acp.withAcpRequestTimeout
import java.util.LinkedHashMap
import kotlin.time.Duration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AcpAgentClient(
    private val client: Client,
    private val sessionUpdateGate: AcpSessionUpdateGate,
    private val agentInfo: AgentInfo,
    private val authStatusTracker: AcpAuthStatusTracker,
    private val identityWriter: AcpAgentIdentityWriter,
) {
    private val stateMutex = Mutex()
    private val sessionCallbackSlots = LinkedHashMap<SessionId, AcpClientSessionOperationsSlot>()
    private var requestTimeout: Duration = AcpDefaultRequestTimeout

    /**
     * Transfers the callback slot of [sessionId] to [lease] with [operations] and runs [request].
     * On success the transfer is committed and pending session updates are flushed; on failure the
     * transfer is rolled back (dropping a slot created here if the session was never accepted) and
     * the session update gate is reset.
     */
    private suspend fun continueSession(
        lease: AcpClientLease,
        sessionId: String,
        method: String,
        operations: ClientSessionOperations,
        request: suspend (ClientSessionOperations) -> ClientSession,
    ): ClientSession {
        val attempt = stateMutex.withLock {
            requireActiveLease(lease)
            val existingSlot = sessionCallbackSlots[SessionId(sessionId)]
            val callbackSlot = existingSlot ?: AcpClientSessionOperationsSlot(SessionId(sessionId))
                .also { sessionCallbackSlots[SessionId(sessionId)] = it }
            CallbackTransferAttempt(
                callbackSlot,
                callbackSlot.beginTransfer(lease, operations),
                existingSlot == null,
                sessionUpdateGate.isAccepted(sessionId),
            )
        }

        var sessionAccepted = false
        try {
            // The request gets the slot rather than the operations, so agent callbacks reach
            // whichever lease currently owns the slot.
            withAcpRequestTimeout(method, requestTimeout) { request(attempt.callbackSlot) }
            // Set before fetching the session and committing, so a later failure in those steps
            // does not drop the slot of a session the agent already accepted.
            sessionAccepted = true
            val session = client.getSession(SessionId(sessionId))
            stateMutex.withLock {
                // The lease may have ended while the request was suspended, so it is checked again
                // before the transfer is committed.
                requireActiveLease(lease)
                attempt.callbackSlot.commit(attempt.transfer)
            }
            sessionUpdateGate.acceptAndFlush(sessionId, operations as? AcpSessionUpdateFlushObserver)
            return session
        } catch (error: Throwable) {
            // Cleanup must run even when the caller is cancelled, or the slot would stay
            // half-transferred and the gate would keep this session's pending updates.
            withContext(NonCancellable) {
                stateMutex.withLock {
                    // Drop the slot only if this call created it, the session was never accepted,
                    // the map still holds this same slot and no lease owns it after rollback, so a
                    // slot another call took over or reused stays.
                    if (attempt.callbackSlot.rollback(attempt.transfer) &&
                        attempt.createdSlot &&
                        !sessionAccepted &&
                        sessionCallbackSlots[SessionId(sessionId)] === attempt.callbackSlot &&
                        attempt.callbackSlot.ownerLease == null
                    ) {
                        sessionCallbackSlots.remove(SessionId(sessionId))
                    }
                }
            }
            // A session accepted earlier or during this call keeps its gate entry and loses only
            // the queued updates; otherwise the gate drops the session entirely.
            if (attempt.previouslyAccepted || sessionAccepted) {
                sessionUpdateGate.discardPending(sessionId)
            } else {
                sessionUpdateGate.forget(sessionId)
            }
            throw error
        }
    }

    /**
     * Auth methods advertised by the agent.
     */
    val authMethods: List<AuthMethod> get() = agentInfo.authMethods

    /**
     * Current auth status as seen by the tracker. Call [invalidateAuthStatus] to have it checked again.
     */
    val authStatus: StateFlow<AcpAuthStatus> get() = authStatusTracker.state

    fun invalidateAuthStatus() {
        authStatusTracker.invalidate()
    }

    /**
     * Called when the agent refuses a request for lack of authentication. Marks the tracker as
     * requiring authentication and records the refusal in the agent identity. A subscription
     * refusal does not invalidate the auth status.
     */
    fun handleAgentRefusal(reason: String?) {
        authStatusTracker.recordAuthenticationRequired()
        identityWriter.recordSubscriptionRefusal(reason)
        // The tracker is still marked as requiring authentication; only the fresh status check is
        // skipped.
        if (reason == "claude_subscription_not_supported") {
            return
        }
        invalidateAuthStatus()
    }

    /**
     * Sends an `authenticate` request for [authMethodId] without a route for auth URLs.
     */
    suspend fun authenticate(authMethodId: String, initiatorThreadId: String? = null) {
        authenticate(authMethodId, initiatorThreadId, urlRoute = AcpAuthUrlRoute.Unavailable)
    }

    /**
     * Sends an `authenticate` request for [authMethodId] and routes auth URLs sent by the agent
     * to [urlPresenter] for [initiatorThreadId].
     */
    suspend fun authenticate(
        authMethodId: String,
        initiatorThreadId: String,
        urlPresenter: AcpAuthUrlPresenter,
    ) {
        authenticate(
            authMethodId,
            initiatorThreadId,
            urlRoute = AcpAuthUrlRoute.Available(initiatorThreadId, urlPresenter),
        )
    }

}
