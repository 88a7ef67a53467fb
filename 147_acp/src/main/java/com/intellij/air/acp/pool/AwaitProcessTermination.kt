package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpProcessTermination
import com.intellij.air.acp.api.AcpServerProcessHandler

// Waits for the child-process exit details; a failure of the wait is captured in the result.
internal suspend fun awaitProcessTermination(
    handler: AcpServerProcessHandler,
): Result<AcpProcessTermination> = runCatching { handler.termination.await() }
