/*
 * Finds the connection generation of a runtime state and tears down pending clients, pending
 * authentications and ready connections. Each teardown runs under NonCancellable, so cleanup
 * finishes even if the caller is cancelled. Client teardown returns its failure, and
 * authentication teardown rethrows it.
 */
package com.intellij.air.acp

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * A Closing state defers to the state it replaced and recurses until some other state supplies the
 * generation.
 */
internal fun AcpRuntimeState.connectionGeneration(): ConnectionGeneration =
    when (this) {
        is AcpRuntimeState.NoRuntime -> ConnectionGeneration.NONE
        is AcpRuntimeState.Connecting -> attempt.generation
        is AcpRuntimeState.WaitingForAuthentication -> authentication.generation
        is AcpRuntimeState.Ready -> connection.snapshot.generation
        is AcpRuntimeState.Closing -> runtime.previous.connectionGeneration()
    }

// Returns the failure raised while releasing instead of throwing it.
internal suspend fun releasePendingClient(payload: AcpPendingClient): Throwable? =
    withContext(NonCancellable) {
        try {
            // Cancels the session scope, then waits for the connection to close; a failure from
            // either step becomes the return value.
            payload.mcpSessionScope.cancel()
            payload.connection.closeAndAwait()
            null
        } catch (error: Throwable) {
            error
        }
    }

internal suspend fun releasePendingAuthentication(payload: AcpPendingAuthentication) =
    withContext(NonCancellable) {
        releasePendingClient(payload.pendingClient)?.let { throw it }
    }

internal suspend fun releaseReadyConnection(
    payload: AcpReadyConnection,
    budget: AcpDeadlineBudget? = null,
    quarantine: AcpReadyQuarantine? = null,
) {
    withContext(NonCancellable) {
        // Quarantine wins over a plain budget and needs a budget, or checkNotNull throws; with
        // neither, the session is only released.
        when {
            quarantine != null -> payload.session.quarantineAndClose(
                checkNotNull(budget),
                quarantine.reason,
                quarantine.peerAuthenticationDisconnectReason,
            )
            budget != null -> payload.session.close(budget)
            else -> payload.session.release()
        }
    }
}
