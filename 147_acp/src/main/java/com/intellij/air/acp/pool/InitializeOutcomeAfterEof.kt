package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.intellij.air.acp.api.AcpServerProcessHandler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

// Settles the outcome of the initialize request once the transport closed:
// a completed response is still delivered, a failure other than cancellation
// propagates, and otherwise the transport-closed failure is thrown with the
// process exit details, if they arrive in time.
private suspend fun initializeOutcomeAfterEof(
    initializeRequest: Deferred<AgentInfo>,
    processHandler: AcpServerProcessHandler,
): AgentInfo {
    // Best-effort: the join does not rethrow the request's failure.
    withTimeoutOrNull(AcpInitializedClientFactory.INITIALIZE_OUTCOME_AFTER_EOF_TIMEOUT) {
        // On timeout the request may still be active, so the completion check below fails.
        joinInitializeRequest(initializeRequest)
    }

    if (initializeRequest.isCompleted) {
        // getCompletionExceptionOrNull is only valid once completed, hence the isCompleted guard.
        val requestFailure = initializeRequest.getCompletionExceptionOrNull()
            ?: return initializeRequest.await()
        // A cancelled request is treated like an unresolved one.
        if (requestFailure !is CancellationException) {
            throw requestFailure
        }
    }

    // The initialize request did not resolve in time or was cancelled: fall back
    // to whatever process exit details have been detected.
    val termination = withTimeoutOrNull(AcpInitializedClientFactory.PROCESS_EXIT_AFTER_EOF_TIMEOUT) {
        processHandler.termination.await()
    }
    // termination is null when the exit details did not arrive in time.
    throw AcpTransportClosedDuringInitializeException(termination)
}
