package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpProcessTermination
import com.intellij.air.acp.api.AcpServerProcessHandler
import kotlinx.coroutines.withTimeoutOrNull

// Best-effort one-shot cleanup of a process whose client initialization failed:
// stop the child and briefly await its exit details, swallowing stop failures.
// Returns null when the exit details do not arrive within the timeout.
internal suspend fun shutDownAfterInitFailure(
    processHandler: AcpServerProcessHandler,
): Result<AcpProcessTermination>? {
    // Best-effort: a failure to stop the server is ignored.
    runCatching { processHandler.stopServer() }
    // The timeout bounds this cleanup. Null means no exit details arrived, while a failed wait
    // yields a failed Result.
    return withTimeoutOrNull(AcpInitializedClientFactory.INIT_FAILURE_SHUTDOWN_TIMEOUT) {
        awaitProcessTermination(processHandler)
    }
}
